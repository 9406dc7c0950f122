/*
 * Builds a full-width banner cell for a navigation slideshow. The constructors inflate its layout
 * into mContent, findViews caches the background image, overlay container, texts, action button
 * and effect container, and initUI styles them from a WBannerNavigationSlideshowUIParameters. That
 * parameters object is filled from the section's widget settings by generateWidgetParameters
 * before it reaches initUI. initUnderNavbarMode and initStandardMode differ only in the overlay's
 * top padding; under-navbar mode pushes the text below the collapsed navbar. The getters expose
 * the cached views so callers can bind each item's data.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell {

    /**
     * Cached by findViews; initUI, the mode methods and the getters assume findViews has already
     * run, otherwise these fields are null.
     */
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle, viewTextDescription;
    private GBButtonIcon viewButton;
    private FrameLayout effectImageContainer;
    private GBImageView viewImageBackground;

    /**
     * Each constructor inflates this layout with attachToRoot true, so its views become children
     * of mContent.
     */
    private static final int LAYOUT_ID = R.layout.widget_banner_navigation_slideshow_layout;

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (GBImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
        effectImageContainer = (FrameLayout) findViewById(R.id.view_effect_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters aUIParameters) {
        super.initUI(aUIParameters);

        // The cast requires parameters built by
        // WBannerNavigationSlideshowUIParameters.generateWidgetParameters; any other parameters
        // type throws ClassCastException.
        WBannerNavigationSlideshowUIParameters uiParams = (WBannerNavigationSlideshowUIParameters)aUIParameters;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Width is the screen width minus the horizontal margins, for example 1080 - (24 + 24) =
        // 1032 px, so the banner fills the row between its margins.
        params.width = UiUtils.getScreenWidth(getContext()) - (aUIParameters.mMarginLeft + aUIParameters.mMarginRight);
        mContent.setLayoutParams(params);
        invalidate();

        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);
        // The banner styles its action button at level 1, while the grid cell uses level 2.
        GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(1, uiParams.mActionButtonSettings);

        // Effect image mode 1 uses the gradient overlay when the gradient is enabled
        if(uiParams.mGradient.isEnabled() && uiParams.mEffectImage == 1) {
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, viewImageBackground, uiParams.mOverlayOpacity, uiParams.mGradient);
        } else {
            // Every other case, including mode 1 with the gradient disabled, uses the plain
            // overlay variant with the given opacity.
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, false,  uiParams.mOverlayOpacity);
        }

        // Only an exact CENTER_HORIZONTAL alignment recenters the texts, button and overlay; other
        // alignments keep the gravities from the layout, and the overlay cast requires the overlay
        // to be a LinearLayout.
        if(uiParams.horizontalAlign.getGravity() == Gravity.CENTER_HORIZONTAL) {
            viewTextTitle.setGravity(Gravity.CENTER);
            viewTextDescription.setGravity(Gravity.CENTER);
            viewButton.setGravity(Gravity.CENTER);
            ((LinearLayout)viewContainerOverlay).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void initUnderNavbarMode() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // The top inset adds this section's collapsed navbar height to the common padding, for
        // example 56 + 16 = 72 px, so the overlay content is not hidden under the navbar.
        int top = NavbarUtils.getCollapsedNavbarHeight(mSectionId) + padding;
        viewContainerOverlay.setPadding(padding, top, padding, padding);
    }

    @Override
    public void initStandardMode() {
        // Equal padding on all four sides, which also undoes the extra top inset set by
        // under-navbar mode.
        int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        viewContainerOverlay.setPadding(padding, padding, padding, padding);
    }

    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay() {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription() {
        return viewTextDescription;
    }

    public GBButtonIcon getViewButton() {
        return viewButton;
    }

    public ViewGroup getViewContent() {
        return mContent;
    }


    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsButton mActionButtonSettings;
        public int mEffectImage;
        /**
         * The 0.5 default holds only until generateWidgetParameters replaces it with the section's
         * opacity setting.
         */
        public float mOverlayOpacity = 0.5f;
        public GBSettingsGradient mGradient;
        public SettingsConstants.HorizontalAlign horizontalAlign;

        @Override
        public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String settingsKey, String sectionID) {
            super.generateWidgetParameters(settingsKey, sectionID);
            mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel1button(sectionID);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(sectionID);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(sectionID);
            mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(sectionID);
            // Alignment is read from the section's widget settings under the horizontalAlign key,
            // with CENTER passed as the default.
            horizontalAlign = Settings.getHorizontalAlign(WidgetsSettings.getGbsettingsWidgets(sectionID), "horizontalAlign", SettingsConstants.HorizontalAlign.CENTER);
            return this;
        }
    }
}
