/*
 * Builds the large navigation bar: a title or logo image, an optional description line, side
 * button containers and a bottom border, all styled from per-section navbar settings. initNavbarUI
 * reads the settings once and records the expanded and collapsed heights. Each scroll update then
 * computes a clamped height and, through handleTransition, scales the margins, description, logo
 * and font between their collapsed and expanded values. handleTransition does nothing until a
 * pre-draw pass has measured the logo height. The description height is measured once in a later
 * pre-draw pass, and until then the description is left unscaled.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * This is the "big" navbar, with an optional circle band underneath the navbar,
 * an (optional) arrow and an optional description under the title.
 */
public class NavbarBig extends CommonNavbar {
    //Content vertical margins when the navbar is fully expanded
    private static final float TARGET_BOTTOM_MARGIN = GBApplication.getAppResources().getDimension(R.dimen.navbar_template_medium_title_bottom_margin);
    /**
     * Top margin of the title container when fully expanded; handleTransition multiplies it by the
     * transition ratio, so it reaches zero when collapsed.
     */
    private static final float TARGET_TOP_MARGIN = GBApplication.getAppResources().getDimension(R.dimen.navbar_template_medium_title_top_margin);
    /**
     * Top gap above the description at full expansion, scaled the same way as the title margins.
     */
    private static final float DESC_TOP_MARGIN = GBApplication.getAppResources().getDimension(R.dimen.navbar_template_big_baseline_margin_top);

    /**
     * Side margin for the title container when no left buttons take up width.
     */
    private static final int DEFAULT_SIDE_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_titleimage_margin_no_button);
    /**
     * Side margin used once left buttons are present, both when notifyLeftButtonShown runs and
     * during transitions.
     */
    private static final int INCREASED_SIDE_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_template_medium_title_left_big_margin);

    /**
     * Spacing added between button edges and the title when collapsed; also subtracted twice from
     * the collapsed height to size the collapsed logo.
     */
    private static final int EXTRA_RIGHT_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_titleimage_topmargin);


    private RelativeLayout container;

    private GBTextView mDescriptionTextView;

    private LinearLayout mTitleContainer;

    private RelativeLayout mTitleImageContainer;

    /**
     * Full height captured in initNavbarUI; the upper bound of the transition ratio.
     */
    private float mNavbarExpandedHeight;

    /**
     * Smallest height the navbar can shrink to while scrolling; the lower bound of every height
     * clamp and of the transition ratio.
     */
    private float mNavbarCollapsedHeight;

    /**
     * -1 until the first pre-draw pass records the logo height; handleTransition returns early
     * while it is still -1.
     */
    private int mTitleImageContainerHeight = -1;

    /**
     * Chooses between the left-aligned and the centered margin formulas in handleTransition.
     */
    private SettingsConstants.HorizontalAlign mTitleAlignment;

    /**
     * The vertical space taken by the description, measured once its line count is fixed.
     * The description height is scaled from this value during the transition.
     */
    private int mDescriptionHeight;

    public NavbarBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavbarBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarBig(Context context) {
        super(context);
    }

    @Override
    protected void inflateViews() {
        // Binds the inherited view fields and this template's own containers from the layout
        // returned by getLayoutID.
        mBackground =       findViewById(R.id.template_navbar_banner);
        mTitle =            findViewById(R.id.template_navbar_title);
        mTitleImage =       findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer =     findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer =    findViewById(R.id.template_navbar_buttons_right);
        container =         findViewById(R.id.containerNavBar);
        mCircleBandArrow =  findViewById(R.id.template_navbar_arrow);

        mTitleContainer =      findViewById(R.id.navbar_title_container);
        mTitleImageContainer = findViewById(R.id.template_navbar_title_image_container);
        mDescriptionTextView = findViewById(R.id.template_navbar_description);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_big;
    }

    @Override
    protected void initNavbarUI(String sectionId, int subsection) {
        mSectionId = sectionId;

        // Stored once here so later scroll changes to the live height do not change the transition
        // denominator.
        mNavbarExpandedHeight = getNavBarHeight();
        mNavbarCollapsedHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);

        setNavbarEffect(NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId));

        //Set title/title image
        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId));
        mTitle.setIncludeFontPadding(false);

        GBSettingsGradient titleGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(mSectionId);
        if (titleGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleGradient);
        }

        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        // Text mode is used when logos are disabled or the URL is null or empty; otherwise the
        // settings drawable replaces the text title.
        if (!shouldDisplayLogoImage() || titleImageUrl == null || "".equals(titleImageUrl)) {
            titleImageMode = false;
            mTitle.setVisibility(VISIBLE);
            mTitleImage.setVisibility(GONE);
            setNavbarTitle(subsection);
        } else {
            titleImageMode = true;
            mTitle.setVisibility(GONE);
            mTitleImage.setVisibility(VISIBLE);
            mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
        }

        // Runs after the title is set, so the description reflects the same subsection index.
        setDescription(subsection);

        // Any alignment other than LEFT, including null, falls through to the centered layout.
        mTitleAlignment = NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(sectionId);
        if (mTitleAlignment == SettingsConstants.HorizontalAlign.LEFT) {
            alignContentToLeft();
        } else {
            centerContent();
        }

        // Set height of the navbar
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));

        //Set background
        if (gradientBackground.isEnabled()) {
            mBackground.setBackground(gradientBackground.generateDrawable());
        } else {
            mBackground.setBackgroundColor(backgroundColor);
        }
        initBottomBorder();

        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);

        // Waits for the first layout so the logo has a real height, then pins its container to
        // that height; returning false skips that one frame's drawing so the new size is applied
        // first.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                mTitleImageContainerHeight = mTitleImage.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleImageContainerHeight);
                mTitleImageContainer.setLayoutParams(params);
                return false;
            }
        });

    }

    /**
     * Both refresh overloads also update the description, so it always follows the current
     * subsection.
     */
    @Override
    public void refreshNavbarTitle(String title, int subsectionIndex, boolean force) {
        super.refreshNavbarTitle(title, subsectionIndex, force);
        setDescription(subsectionIndex);
    }

    @Override
    public void refreshNavbarTitle(String title, int subsectionIndex) {
        super.refreshNavbarTitle(title, subsectionIndex);
        setDescription(subsectionIndex);
    }

    @Override
    protected String getNavbarTitle(int subsectionIndex) {
        String title = null;

        // The dynamic section title is tried first; an invalid or missing value falls back to the
        // static navbar title.
        if (isNavbarTitleDynamic()) {
            title = Settings.getGbsettingsSectionsTitle(mSectionId);
        }

        if (!Utils.isStringValid(title)) {
            title = NavbarSettings.getGbsettingsSectionsNavbarTitle(mSectionId);
        }
        return title;
    }

    /**
     * Sets the description under the title of the navbar if it's needed
     * @param index the index of the current subsection
     */
    private void setDescription(int index) {
        // An invalid description hides the text view entirely; a GONE view takes no space in the
        // title container.
        String descriptionText = getNavbarDescription(index);

        if (Utils.isStringValid(descriptionText)) {
            mDescriptionTextView.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarDescriptionFont(mSectionId));
            mDescriptionTextView.setText(descriptionText);
            mDescriptionTextView.setVisibility(VISIBLE);

            // The height is measured only while it is still zero. Fixing both min and max lines to
            // the current count stops the text from re-wrapping, so the recorded height stays
            // valid when handleTransition scales it.
            if (mDescriptionHeight == 0) {
                mDescriptionTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mDescriptionTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                        mDescriptionTextView.setMinLines(mDescriptionTextView.getLineCount());
                        mDescriptionTextView.setMaxLines(mDescriptionTextView.getLineCount());
                        mDescriptionHeight = mDescriptionTextView.getHeight();

                        return false;
                    }
                });
            }
        } else {
            mDescriptionTextView.setVisibility(GONE);
        }
    }

    /**
     * Returns the correct description for current subsection
     */
    private String getNavbarDescription(int subsectionIndex) {
        String description;

        SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        // The section description is used when categories are not shown on the navbar, subsections
        // are off, there is at most one subsection, or no subsection is selected (-1).
        if (!CategoryUtils.INSTANCE.displayCategoryOnNavbar(template)
                || !Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                || Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) <= 1
                || subsectionIndex == -1) {
            description = getNavbarSectionDescription();
        } else
            switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(mSectionId)) {
                case LOGO_CATEGORIES:
                    // Only the LOGO_CATEGORIES mode shows a subsection title, and only for indexes
                    // above 0; index 0 still shows the section description.
                    description = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                            && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1
                            && subsectionIndex > 0
                            ? Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex)
                            : getNavbarSectionDescription();
                    break;
                default:
                    description = getNavbarSectionDescription();
                    break;
            }

        return description;
    }

    /**
     * Returns the correct section description, dynamic or static dependings on the settings
     * @return a String containing the description
     */
    private String getNavbarSectionDescription() {
        // The root's first section never uses the dynamic description; a null section id also
        // takes the static path.
        return isNavbarDescriptionDynamic() && mSectionId != null && !mSectionId.equals(BrowsingSettings.getRootFirstSectionSectionId())
            ? Settings.getGbsettingsSectionsDescription(mSectionId)
            : NavbarSettings.getGbsettingsSectionsNavbarDescription(mSectionId);
    }

    @Override
    protected void setTitleImageVisibility(boolean isVisible) {
        super.setTitleImageVisibility(isVisible);
        // The logo container is hidden along with the logo, so its fixed height leaves no empty
        // band.
        mTitleImageContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        // The border height and color come from section settings; the layout params are cast to
        // RelativeLayout, matching the border's parent in this layout.
        params.height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    public View getContainer() {
        return container;
    }

    @Override
    public boolean isNavbarTranslucent() {
        // Effect value 2 also marks this navbar as translucent, on top of whatever the base class
        // reports.
        return super.isNavbarTranslucent() || mNavbarEffect == 2;
    }

    /**
     * Aligns the title and description to the left of the navbar
     */
    private void alignContentToLeft() {
        mTitleContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mDescriptionTextView.setGravity(Gravity.START);

        // FIT_START anchors the logo to the start edge instead of centering it inside its
        // container.
        mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
        mTitle.setGravity(Gravity.START);
    }

    /**
     * Centers title image in the navbar
     */
    private void centerContent() {

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        // Centers the logo within its RelativeLayout parent; the title container margins are
        // handled separately in handleTransition.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

        mTitleImage.setLayoutParams(params);
    }

    @Override
    protected int getTemplate() {
        // Template identifier this navbar reports to the shared navbar code.
        return 2;
    }

    @Override
    public void notifyLeftButtonShown() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        // Both sides get the larger margin so the title stays symmetric around the center.
        params.rightMargin = params.leftMargin = INCREASED_SIDE_MARGIN;

        mTitleContainer.setLayoutParams(params);

        // Start padding keeps the left buttons off the edge of the bar.
        int nightModePadding = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
        mButtonsLeftContainer.setPadding(nightModePadding, 0, 0, 0);
    }

    @Override
    public void notifyRightButtonShown() {}

    @Override
    public void notifyScrollChanged(int scrollPosition, int previousScrollPosition, int maxScroll) {
        super.notifyScrollChanged(scrollPosition, previousScrollPosition, maxScroll);
    }

    @Override
    protected void applyDisparitionEffect(final int scrollPosition, final int
        previousPosition, int pendingScrollOffset) {

        //The resized navbar height
        int newNavbarHeight = (int) Math.max(Math.min((navbarHeight - scrollPosition)
            + pendingScrollOffset, navbarHeight), mNavbarCollapsedHeight);

        // Scroll delta in dp; a value below -7 counts as a fast upward scroll that triggers
        // reappearance.
        int scrollDiff = (int) UiUtils.convertPixelsToDp(scrollPosition - previousPosition);

        // newNavbarHeight is the full height minus the scroll, clamped to [collapsed, full].
        // Scrolling down shrinks the bar until it reaches the collapsed height, and further
        // scrolling may then hide it completely.
        if (previousPosition < scrollPosition) {
            if (newNavbarHeight > mNavbarCollapsedHeight) {
                handleTransition(newNavbarHeight);
                setNavbarHeight(newNavbarHeight);
            } else if (newNavbarHeight == mNavbarCollapsedHeight) {
                // Hiding starts only if no hide animation is running and the bar is fully shown
                // (top margin 0).
                if (!isDisappearing && ((FrameLayout.LayoutParams) getLayoutParams())
                    .topMargin == 0) {
                    // The hide animation only starts once the content has scrolled past the full
                    // navbar height and past the pending offset.
                    if (scrollPosition > navbarHeight && scrollPosition > pendingScrollOffset) {
                        animateDisparition();
                    }
                }
            }
        } else {
            // While scrolling up at the collapsed height, the bar reappears on a fast flick, near
            // the top, or within the pending offset, unless it is already appearing.
            if (newNavbarHeight == mNavbarCollapsedHeight && (!isAppearing) && (scrollDiff < -7
                    || scrollPosition < navbarHeight || scrollPosition < pendingScrollOffset)) {

                int topMargin = ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
                // A negative top margin means the bar is currently pushed off screen, so only then
                // is it animated back in.
                if(topMargin < 0) {
                    animateApparition();
                }
            } else if (newNavbarHeight <= navbarHeight && previousPosition != 0) {
                handleTransition(newNavbarHeight);
                setNavbarHeight(newNavbarHeight);
            }
        }
    }

    @Override
    protected void applyResizingEffect(int scrollPosition, int pendingScrollOffset) {
        // Example: full 200, collapsed 80, scroll 50, offset 0 gives 150; scroll 300 gives -100,
        // which is clamped up to 80.
        int newNavbarHeight = (int) Math.max(Math.min((navbarHeight - scrollPosition)
            + pendingScrollOffset, navbarHeight), mNavbarCollapsedHeight);

        // Relayout is skipped when the height is unchanged, so repeated scroll events at the
        // limits cost nothing.
        if (newNavbarHeight != getCurrentNavbarHeight()) {
            handleTransition(newNavbarHeight);
            setNavbarHeight(newNavbarHeight);
        }
    }

    /**
     * Resizes the navbar according to the specified newNavbarHeight
     * @param newNavbarHeight the height of the resized navbar
     */
    private void setNavbarHeight(int newNavbarHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        layoutParams.height = newNavbarHeight;

        setLayoutParams(layoutParams);
        // Signals observers that the navbar height changed after the new params are applied.
        mNavbarHeightChanged.setValue(true);
    }

    /**
     * Handles the transitions of title, description and image according to navbar height
     */
    private void handleTransition(int newNavbarHeight) {
        // Without the measured logo height the collapsed-to-expanded logo interpolation cannot be
        // computed.
        if (mTitleImageContainerHeight == -1) {
            return;
        }

        //View positions
        RelativeLayout.LayoutParams titleContainerParams =
            (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        //Transition progress, 0 when collapsed and 1 when expanded
        double transition =  ((newNavbarHeight - mNavbarCollapsedHeight)
            / (mNavbarExpandedHeight - mNavbarCollapsedHeight));

        // Example: expanded 200, collapsed 80, new height 140 gives transition (140-80)/(200-80) =
        // 0.5, so both margins are half their expanded values.
        titleContainerParams.topMargin = (int)(TARGET_TOP_MARGIN * transition);
        titleContainerParams.bottomMargin = (int)(TARGET_BOTTOM_MARGIN * transition);


        //Title image and button positions
        int leftButtonsWidth = mButtonsLeftContainer.getWidth();
        int rightButtonsWidth = mButtonsRightContainer.getWidth();

        //Margins of the title views
        int leftTitleMargin = leftButtonsWidth <= 0 ? DEFAULT_SIDE_MARGIN : INCREASED_SIDE_MARGIN;
        int rightTitleMargin = leftButtonsWidth <= 0 ? DEFAULT_SIDE_MARGIN : INCREASED_SIDE_MARGIN;

        if (mTitleAlignment == SettingsConstants.HorizontalAlign.LEFT) {

            //Offsets between buttons borders and title image borders
            int leftTitleOffset = leftButtonsWidth - leftTitleMargin + EXTRA_RIGHT_MARGIN;
            // With no right buttons the offset is zero at the default margin, or pulls the title
            // outward when the increased margin is in use.
            int rightTitleOffset = rightButtonsWidth == 0 ? - (rightTitleMargin - DEFAULT_SIDE_MARGIN) : rightButtonsWidth - rightTitleMargin + EXTRA_RIGHT_MARGIN;
            // Scaling by (1 - transition) makes the offsets zero at full expansion and full size
            // when collapsed, so the title slides beside the buttons as the bar shrinks.
            leftTitleOffset *= (1 - transition);
            rightTitleOffset *= (1 - transition);

            //Left/right margins equal the title margins when transition = 1
            int rightAdjustment = rightButtonsWidth == 0 ? (int)(-(rightTitleMargin - DEFAULT_SIDE_MARGIN) * (1 - transition)) : rightTitleOffset;
            // With no left buttons, leftTitleMargin is DEFAULT_SIDE_MARGIN, so this adjustment is
            // zero.
            int leftAdjustment = leftButtonsWidth == 0 ? (int)(-(leftTitleMargin - DEFAULT_SIDE_MARGIN) * (1 - transition)) : leftTitleOffset;

            titleContainerParams.leftMargin = leftTitleMargin + leftAdjustment;
            titleContainerParams.rightMargin = rightTitleMargin + rightAdjustment;
        } else {
            //We must "resize" the offset between buttons and title container
            //In the case of a centered title image
            //We use the biggest "button width" as the base to adjust the view
            int maxWidth = Math.max(leftButtonsWidth, rightButtonsWidth);

            // The centered layout uses the wider button group on both sides so the title stays
            // centered.
            int margin = Math.max(leftTitleMargin, rightTitleMargin);
            int offset = maxWidth - margin + EXTRA_RIGHT_MARGIN;

            // Example: button width 120, margin 40, extra 10 gives offset 90; at transition 0.5
            // the margin becomes 40 + 45 = 85 on each side.
            margin += maxWidth == 0 ? (int) (-(margin - DEFAULT_SIDE_MARGIN) * (1 - transition)) : (int)(offset * (1 - transition));

            titleContainerParams.leftMargin = margin;
            titleContainerParams.rightMargin = margin;
        }

        mTitleContainer.setLayoutParams(titleContainerParams);

        // Scaling only starts once the description height has been measured, so an unmeasured
        // description is not collapsed to zero.
        if (mDescriptionHeight != 0) {
            LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) mDescriptionTextView.getLayoutParams();
            //Description height === mDescriptionHeight when transition = 1
            descriptionParams.topMargin = (int)(DESC_TOP_MARGIN * transition);
            descriptionParams.height = (int)(mDescriptionHeight * transition);
            mDescriptionTextView.setLayoutParams(descriptionParams);
        }

        //Title image container height
        int collapsedTitleImageHeight = (int)(mNavbarCollapsedHeight - 2 * EXTRA_RIGHT_MARGIN);
        if (mTitleImage.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mTitleImageContainer.getLayoutParams();
            // Linear interpolation: collapsed 60, measured 100, transition 0.25 gives 60 + 40*0.25
            // = 70.
            imageParams.height = (int)(collapsedTitleImageHeight + (mTitleImageContainerHeight - collapsedTitleImageHeight) * transition);
            mTitleImageContainer.setLayoutParams(imageParams);
        }

        // The font shrinks only when the configured size is larger than the forced small size.
        // Example: 30 and 20 at transition 0.25 gives 30 - (int)(10*0.75) = 23.
        if (NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize() > NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)) {
            int adjustedTitleSize = (int)((NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize() - NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)) * (1 - transition));
            int newTitleSize = NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize() - adjustedTitleSize;
            mTitle.setTextSize(Math.max(newTitleSize, NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)));
        }
    }

    /**
     * Returns the current navbar height
     */
    private int getCurrentNavbarHeight() {
        // Reads the height from the params that setNavbarHeight writes, so scroll updates compare
        // against the last height applied.
        return ((FrameLayout.LayoutParams) getLayoutParams()).height;
    }


    @Override
    public void refreshNavbarState(int currentScrollOffset) {

        // For effect value 1, when the subsection is scrolled less than the full height, the bar
        // is animated back in and resized to match the remaining space.
        if (mNavbarEffect == 1) {
            if (getCurrentSubsectionScrollY() < navbarHeight && getCurrentNavbarHeight() <= navbarHeight) {
                int scrollAmount = navbarHeight - getCurrentSubsectionScrollY();
                // The computed height is not allowed below the collapsed height.
                scrollAmount = scrollAmount < mNavbarCollapsedHeight ? (int) mNavbarCollapsedHeight : scrollAmount;
                animateApparition();
                setNavbarHeight(scrollAmount);
                handleTransition(scrollAmount);
                return;
            }
        }

        // Every other case replays the current scroll as a fresh change from position 0 with no
        // maximum.
        notifyScrollChanged(getCurrentSubsectionScrollY(), 0, 0);
    }


    @Override
    protected void centerTitle() {
        // Overrides the gravity set by alignContentToLeft so the title, description and container
        // contents are all centered.
        mTitleContainer.setGravity(Gravity.CENTER);
        mDescriptionTextView.setGravity(Gravity.CENTER);
        mTitle.setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundOverlayColor(int color) {
        // The overlay is painted on the outer container, not on the banner, so the banner
        // background set in initNavbarUI is left as it is.
        container.setBackgroundColor(color);
    }
}
