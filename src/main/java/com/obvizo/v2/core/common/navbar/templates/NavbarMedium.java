/*
 * Builds a navbar with a large title that shrinks toward a collapsed height as the content
 * scrolls, and can slide out of view entirely. initNavbarUI reads the section's settings (colours,
 * gradient, font, logo, alignment, effect) and then waits for the first pre-draw to record the
 * title container's height. The scroll hooks applyResizingEffect, applyDisparitionEffect and
 * refreshNavbarState clamp a new height between the collapsed height and navbarHeight. They pass
 * it to handleTransition, which interpolates the title margins and font size, and then to
 * setNavbarHeight, which applies it.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;

/**
 * Navbar with large title. Supports autoResizing
 */
public class NavbarMedium extends CommonNavbar {

    /**
     * Loaded once from the application resources when the class is first used, so those resources
     * must already be available. The top and bottom targets are float dimensions that are scaled
     * by the transition ratio.
     */
    private static final float TARGET_BOTTOM_MARGIN = GBApplication.getAppResources().getDimension(R.dimen.navbar_template_medium_title_bottom_margin);
    private static final float TARGET_TOP_MARGIN = GBApplication.getAppResources().getDimension(R.dimen.navbar_template_medium_title_top_margin);

    private static final int DEFAULT_SIDE_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_titleimage_margin_no_button);
    private static final int INCREASED_SIDE_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_template_medium_title_left_big_margin);
    private static final int EXTRA_RIGHT_MARGIN = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_titleimage_topmargin);

    /**
     * Stays -1 until the first pre-draw measures the title container; handleTransition does
     * nothing while it holds this value.
     */
    private int mTitleContainerHeight = -1;

    private HorizontalAlign mTitleAlignment;
    private RelativeLayout mTitleContainer;
    private float mNavbarCollapsedHeight;
    private float mNavbarExpandedHeight;

    private RelativeLayout container;

    public NavbarMedium(Context context) {
        super(context);
    }

    public NavbarMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_medium;
    }

    @Override
    protected void inflateViews() {
        this.mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
        this.mTitle = (GBTextView) findViewById(R.id.template_navbar_title);
        this.mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);
        this.mButtonsLeftContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_left);
        this.mButtonsRightContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_right);
        this.container = (RelativeLayout) findViewById(R.id.containerNavBar);
        this.mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);

        this.mTitleContainer = (RelativeLayout) findViewById(R.id.navbar_title_container);

    }

    @Override
    protected void initNavbarUI(String sectionId, int collapsedNavbarHeightId) {
        this.mSectionId = sectionId;

        // The expanded height is the value at setup time and the collapsed height comes per
        // section; handleTransition maps heights between these two onto a 0 to 1 ratio.
        this.mNavbarExpandedHeight = getNavBarHeight();
        this.mNavbarCollapsedHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        this.backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        this.gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        this.setNavbarEffect(NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId));

        this.mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        this.mTitle.setIncludeFontPadding(false);


        GBSettingsGradient goaltextFontGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        // The font gradient is applied only when enabled, so the font's own colour is kept
        // otherwise.
        if(goaltextFontGradient.isEnabled()){
            this.mTitle.setGBSettingsGradient(goaltextFontGradient);
        }

        final String logoUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        // Logo mode needs both permission to show the logo and a non-empty URL. The hidden view is
        // set INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (shouldDisplayLogoImage() && logoUrl != null && !"".equals(logoUrl)) {
            this.titleImageMode = true;
            this.mTitle.setVisibility(INVISIBLE);
            this.mTitleImage.setVisibility(VISIBLE);

            this.mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(logoUrl));
        } else {
            this.titleImageMode = false;
            this.mTitle.setVisibility(VISIBLE);
            this.mTitleImage.setVisibility(INVISIBLE);

            this.setNavbarTitle(collapsedNavbarHeightId);
        }

        // Only LEFT changes the layout rules here; any other value keeps the layout's default
        // placement, and handleTransition later treats it as centred.
        this.mTitleAlignment = NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(sectionId);
        if (this.mTitleAlignment == HorizontalAlign.LEFT) {
            alignLogoAndTitleToLeft();
        }

        // set height
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                navbarHeight));

        if (this.gradientBackground.isEnabled()) {
            this.mBackground.setBackground(this.gradientBackground.generateDrawable());
        } else {
            this.mBackground.setBackgroundColor(this.backgroundColor);
        }

        //bottom border
        initBottomBorder();

        // Logo callbacks
        this.mTitle.setOnClickListener(onLogoClickListener);
        this.mTitleImage.setOnClickListener(onLogoClickListener);


        //Measure Title Height
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the height is captured only once.
                        // Returning false cancels this draw pass.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        mTitleContainerHeight = mTitleContainer.getHeight();
                        return false;
                    }
                });
    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        // The border height and colour come per section from the settings; the cast requires the
        // border to sit in a RelativeLayout.
        lp.height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(lp);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    private void alignLogoToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        mTitleImage.setLayoutParams(params);

    }

    // Align Logo + Title to the left
    private void alignLogoAndTitleToLeft() {

        alignLogoToLeft();
        alignTitleToLeft();
    }

    // Align Title to the left
    private void alignTitleToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        // Placing the title RIGHT_OF the left buttons container keeps it from overlapping the left
        // buttons.
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitle.setLayoutParams(params);
    }

    @Override
    protected void centerTitle() {
        mTitle.setGravity(Gravity.CENTER);
    }

    @Override
    protected int getTemplate() {
        return 1;
    }

    @Override
    public void notifyRightButtonShown() {
    }

    @Override
    public void notifyLeftButtonShown() {
        // When a left button appears, both side margins are widened to INCREASED_SIDE_MARGIN so a
        // centred title stays centred. The left buttons also get a left padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        layoutParams.rightMargin = INCREASED_SIDE_MARGIN;
        layoutParams.leftMargin = INCREASED_SIDE_MARGIN;
        mTitleContainer.setLayoutParams(layoutParams);

        int leftPadding = getResources()
                .getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
        mButtonsLeftContainer.setPadding(leftPadding, 0, 0, 0);
    }

    @Override
    public void notifyScrollChanged(int currentScrollY, int oldScrollY, int minScrollY) {
        super.notifyScrollChanged(currentScrollY, oldScrollY, minScrollY);
    }

    @Override
    public void refreshNavbarState(int newScrollY) {

        // This catch-up applies only for effect 1 while the content is above the navbar's full
        // height. For example, with navbarHeight 150 and scroll 40, the height becomes 110. It is
        // never lower than the collapsed height.
        if (mNavbarEffect == 1
                && getCurrentSubsectionScrollY() < navbarHeight
                && getCurrentNavbarHeight() <= navbarHeight) {

            int height = navbarHeight - getCurrentSubsectionScrollY();
            if (height < mNavbarCollapsedHeight) height = (int) this.mNavbarCollapsedHeight;
            animateApparition();
            setNavbarHeight(height);
            handleTransition(height);
        } else {
            // In every other case the ordinary scroll path recomputes the state from the current
            // scroll, passing 0 as the old and minimum scroll.
            notifyScrollChanged(getCurrentSubsectionScrollY(), 0, 0);
        }

    }

    private void setNavbarHeight(int newHeight) {
        // The cast requires the navbar to sit in a FrameLayout. Every height change is also
        // flagged through mNavbarHeightChanged.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.height = newHeight;
        setLayoutParams(params);
        mNavbarHeightChanged.setValue(true);
    }

    private int getCurrentNavbarHeight() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).height;
    }

    @SuppressWarnings("unused")
    private void setTitleMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        layoutParams.topMargin = margin + getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
        mTitleImage.setLayoutParams(layoutParams);
    }

    @Override
    public void setBackgroundOverlayColor(int newColor) {
        container.setBackgroundColor(newColor);
    }

    @Override
    protected void applyResizingEffect(int currentScrollY, int delta) {
        // The height is clamped between the collapsed height and navbarHeight. For example, with
        // navbarHeight 150, collapsed 60, scroll 120 and delta 0, the result is 30, which is
        // raised to 60.
        float newHeight = Math.max(Math.min(navbarHeight - currentScrollY + delta, navbarHeight),  mNavbarCollapsedHeight);

        // The layout is updated only when the whole-pixel height actually changes; the title is
        // adjusted before the navbar is resized.
        if ((int) newHeight != getCurrentNavbarHeight()) {

            handleTransition((int) newHeight);
            setNavbarHeight((int) newHeight);

        }

    }


    @Override
    protected void applyDisparitionEffect(int currentScrollY, int oldScrollY, int delta) {
        // Uses the same clamped height as applyResizingEffect. deltaDpY gives the scroll step in
        // dp, and a negative value means the content is scrolling back up.
        int newHeight = (int) Math.max(Math.min(navbarHeight - currentScrollY + delta, navbarHeight), mNavbarCollapsedHeight);

        int deltaDpY = (int) UiUtils.convertPixelsToDp(currentScrollY - oldScrollY);

        // Scrolling down: the navbar shrinks while it is above its collapsed height. Once
        // collapsed, it starts to disappear only if it is not already disappearing, is fully shown
        // (top margin 0), and the scroll has passed both navbarHeight and delta.
        if (oldScrollY < currentScrollY) {
            if (newHeight > mNavbarCollapsedHeight) {
                handleTransition(newHeight);
                setNavbarHeight(newHeight);
            } else if (newHeight == mNavbarCollapsedHeight) {
                if (!this.isDisappearing && ((FrameLayout.LayoutParams) getLayoutParams()).topMargin == 0
                        && currentScrollY > navbarHeight
                        && currentScrollY > delta) {
                    animateDisparition();
                }

            }

        } else {
            // Scrolling up while collapsed: the navbar reappears after an upward step of more than
            // 7 dp, or near the top, but only if it is currently shifted off screen (negative top
            // margin). Otherwise it grows back toward its full height.
            if (newHeight == mNavbarCollapsedHeight
                    && !this.isAppearing &&
                        (deltaDpY < -7
                                || currentScrollY < navbarHeight
                                || currentScrollY < delta)) {
                if (((FrameLayout.LayoutParams) getLayoutParams()).topMargin < 0) {
                    this.animateApparition();
                }

            } else if (newHeight <= navbarHeight) {
                handleTransition(newHeight);
                setNavbarHeight(newHeight);
            }

        }
    }

    private void handleTransition(int newHeight) {

        // The title container's height must have been measured by the pre-draw listener first.
        if (mTitleContainerHeight == -1) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        //Restore from CollapsedHeight to ExpandedHeight =>  0->1
        double alpha = (newHeight - mNavbarCollapsedHeight) / (mNavbarExpandedHeight - mNavbarCollapsedHeight);
        params.topMargin = (int) (TARGET_TOP_MARGIN * alpha);
        params.bottomMargin = (int) (TARGET_BOTTOM_MARGIN * alpha);


        int leftWidth = mButtonsLeftContainer.getWidth();
        int rightWidth = mButtonsRightContainer.getWidth();

        // The base side margin depends only on whether the left buttons have a width.
        int left = leftWidth <= 0 ? DEFAULT_SIDE_MARGIN : INCREASED_SIDE_MARGIN;
        int right = leftWidth <= 0 ? DEFAULT_SIDE_MARGIN : INCREASED_SIDE_MARGIN;

        if (mTitleAlignment == HorizontalAlign.LEFT) {
            // For left alignment, each margin moves from its base at alpha 1 to beside its buttons
            // at alpha 0. For example, with leftWidth 100, a base of 40, EXTRA_RIGHT_MARGIN 8 and
            // alpha 0.25, the left margin is 40 + 68 × 0.75 = 91. With no buttons, it falls back
            // toward DEFAULT_SIDE_MARGIN.
            right += rightWidth == 0 ?
                    (int) (-(right - DEFAULT_SIDE_MARGIN) * (1 - alpha)) :
                    (int) ((rightWidth - right + EXTRA_RIGHT_MARGIN) * (1 - alpha));

            params.leftMargin = left + (leftWidth == 0 ? (int) (-(left - DEFAULT_SIDE_MARGIN) * (1 - alpha)) : (int) ((leftWidth - left + EXTRA_RIGHT_MARGIN) * (1 - alpha)));
            params.rightMargin = right;
        } else {

            // When centred, the wider button group and the larger base margin set one shared
            // margin for both sides, so the title stays centred while it shrinks.
            int buttonsWidth = Math.max(leftWidth, rightWidth);
            int margin = Math.max(left, right);

            left = right = margin + (buttonsWidth == 0 ? (int) (-(margin - DEFAULT_SIDE_MARGIN) * (1 - alpha)) :
                    (int) ((buttonsWidth - margin + EXTRA_RIGHT_MARGIN) * (1 - alpha)));
            params.leftMargin = params.rightMargin = left;
        }

        mTitleContainer.setLayoutParams(params);
        // The font scales only when the configured size is larger than the forced small size. It
        // goes from the small size at alpha 0 to the full size at alpha 1; for example, with full
        // 30, small 18 and alpha 0.5, it is 30 − 6 = 24.
        if (NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize()
                > NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)) {//Scale font
            int size = (int) ((NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize()
                    - NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)) * (1 - alpha));
            int newSize = NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize() - size;
            mTitle.setTextSize(Math.max(newSize,
                    NavbarSettings.getGbsettingsSectionsNavbarForcedSmallTitleFontSize(mSectionId)));
        }

    }
}
