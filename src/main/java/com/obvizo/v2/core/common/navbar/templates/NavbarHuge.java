/*
 * Builds the large navbar variant for one section from the navbar_huge layout. It adds a baseline
 * text and an optional action button to the usual title or logo. inflateViews binds the view
 * fields and must run before initNavbarUI, which reads the section's settings and fills those
 * views. The background always comes from the effect background image over the section color,
 * through a helper in DataManager. Scroll, centering and button-shown hooks are empty here, so
 * layout stays as the XML defines it.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavbarHuge extends CommonNavbar {

    /**
     * Log tag for the GBLog calls in initNavbarUI.
     */
    private final static String TAG = "NavbarHuge";

    /**
     * Hides the inherited field of the same name, so code in this class, such as
     * isNavbarTranslucent, reads this copy, which initNavbarUI sets.
     */
    public int mNavbarEffect = 0;
    private RelativeLayout container;
    private GBTextView mBaseline;
    private GBButton mActionButton;

    public NavbarHuge(Context context) {
        super(context);
    }

    public NavbarHuge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarHuge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getTemplate() {
        // Template identifier for this layout. NavbarClassic returns 0.
        return 3;
    }

    @Override
    protected void inflateViews() {
        // Looks up views by id in navbar_huge, adding the baseline and action button that the
        // classic layout lacks.
        mBackground = findViewById(R.id.template_navbar_banner);
        mTitle = findViewById(R.id.template_navbar_title);
        mTitleImage = findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = findViewById(R.id.template_navbar_buttons_right);
        container = findViewById(R.id.containerNavBar);
        mCircleBandArrow = findViewById(R.id.template_navbar_arrow);
        mBaseline = findViewById(R.id.template_navbar_baseline);
        mActionButton = findViewById(R.id.template_navbar_action_button);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_huge;
    }

    @Override
    protected void initNavbarUI(String sectionId, int position) {
        mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        mNavbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId);

        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);
        // Apply the gradient color to the title when enabled
        final GBSettingsGradient titleGradientSettings = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        if (titleGradientSettings.isEnabled()) {
            mTitle.setGBSettingsGradient(titleGradientSettings);
        }

        String titleImage = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        // Three cases: logos disabled gives text; logos enabled with a non-empty URL gives the
        // image; logos enabled with an empty or null URL matches neither branch, so both views
        // keep their earlier visibility and content.
        if (!shouldDisplayLogoImage()) {
            titleImageMode = false;
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.GONE);

            String title;
            // Title
            final SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            // Uses the subsection's title only for templates other than CIRCLEBAND or DROPDOWN,
            // with subsections enabled, more than one of them and a real position. For example, 3
            // subsections at position 1 gives subsection 1's title; position -1 gives the navbar
            // title.
            if (template != SettingsConstants.CategoryTemplate.CIRCLEBAND && template != SettingsConstants.CategoryTemplate.DROPDOWN &&
                    Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 && position != -1) {
                title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, position);
            } else {
                title = NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId);
            }
            // An invalid title skips setText, so the view keeps its previous text.
            if (Utils.isStringValid(title)) {
                mTitle.setText(title);
            }
        } else if (titleImage != null && !"".equals(titleImage)) {
            titleImageMode = true;
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
            Drawable drawable = DataManager.instance().getSettingsDrawable(titleImage);
            mTitleImage.setImageDrawable(drawable);
        }

        // Set baseline
        final String baseline = NavbarSettings.getGbsettingsSectionsNavbarBaseline(mSectionId);
        // Hidden views use GONE, so an empty baseline or button takes up no room in the layout.
        if (Utils.isStringValid(baseline)) {
            mBaseline.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarBaselineFont(mSectionId));
            mBaseline.setText(baseline);
            mBaseline.setVisibility(View.VISIBLE);
        } else {
            mBaseline.setVisibility(View.GONE);
        }

        // Set actionbutton
        final String buttonTitle = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitle(mSectionId);
        if (Utils.isStringValid(buttonTitle)) {
            mActionButton.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId));
            mActionButton.setText(buttonTitle);
            mActionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The link is read when the button is clicked, so it reflects the settings at
                    // that moment rather than at setup.
                    String link = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonUrl(mSectionId);
                    // Falls back to the internal browser when the link manager does not handle the
                    // link. The cast requires the view's context to be an Activity.
                    if (!GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(getContext(), link, mSectionId))) {
                        IntentUtils.startInternalBrowser((Activity) getContext(), link, mSectionId);
                    }
                }
            });
            // The button's text color reuses the color from its title font setting.
            mActionButton.styleButton(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(mSectionId),
                    null, NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId).getColor());
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            mActionButton.setVisibility(View.GONE);
        }

        // Full width, with the height from the inherited navbarHeight.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));

        GBLog.i(TAG, "isImage");
        String backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(mSectionId);
        GBLog.i(TAG, "backgroundImage " + backgroundImage);
        // The background image URL and backgroundColor are both passed to the DataManager helper,
        // so this template has no gradient or plain-color branch like the classic one.
        mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, backgroundColor, 0, 40, 640, 88));
        initBottomBorder();

        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    /**
     * Requires the border view's parent to be a RelativeLayout. The height and color come from the
     * section's border settings.
     */
    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = (NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId));
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    public View getContainer() {
        return container;
    }

    /**
     * Scroll changes are ignored by this template.
     */
    @Override
    public void notifyScrollChanged(int l, int t, int oldt) {

    }

    @Override
    public boolean isNavbarTranslucent() {
        // Translucent when the base class says so or when this class's effect value is 2.
        return super.isNavbarTranslucent() || mNavbarEffect == 2;
    }

    @Override
    public void refreshNavbarState(int scrollValue) {

    }

    @Override
    protected void centerTitle() {

    }

    @Override
    public void setBackgroundOverlayColor(int color) {
        // The overlay color goes on the inner container, as in the classic template.
        container.setBackgroundColor(color);
    }

    @Override
    public void notifyLeftButtonShown() {
    }

    @Override
    public void notifyRightButtonShown() {
    }


}
