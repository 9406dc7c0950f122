/*
 * Builds a grid cell for a navigation list: a square background image with an effect overlay, a
 * title, a description and an action button. The constructors inflate the layout into mContent,
 * findViews caches the child views, and initUI applies fonts, level 2 button styling, the effect
 * overlay and square image sizing from a WListNavigationGridUIParameters. generateWidgetParameters
 * fills that object from the section's widget settings and also forces a transparent cell
 * background. The getters hand the cached views to the code that binds each item.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridCell extends WidgetCommonCell {

    /**
     * Cached by findViews; initUI and the getters assume findViews has run, otherwise these fields
     * are null.
     */
    private RelativeLayout imageContainer;
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle, viewTextDescription;
    private GBButtonIcon viewButton;
    private SquareImageView viewImageBackground;
    private FrameLayout effectImageContainer;

    private static final int LAYOUT_ID = R.layout.widget_navigation_list_grid_cell;

    public WListNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
        effectImageContainer = (FrameLayout) findViewById(R.id.view_effect_container);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters aUIParameters) {
        super.initUI(aUIParameters);

        // The cast requires a WListNavigationGridUIParameters built by its
        // generateWidgetParameters; another subclass throws ClassCastException.
        WListNavigationGridUIParameters uiParams = (WListNavigationGridUIParameters)aUIParameters;

        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);
        // Level 2 styling here, while the banner and icon cells style their buttons at level 1.
        GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(2, uiParams.mActionButtonSettings);

        // Effect image mode 1 uses the gradient overlay when the gradient is enabled
        if(uiParams.mGradient.isEnabled() && uiParams.mEffectImage == 1) {
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, viewImageBackground, uiParams.mOverlayOpacity, uiParams.mGradient);
        } else {
            // Reached for any mode other than 1, and for mode 1 when the gradient is disabled.
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, false,  uiParams.mOverlayOpacity);
        }

        // Square sizing is turned on and the height becomes WRAP_CONTENT, so the layout no longer
        // pins the image height; the layout-params cast assumes the image sits in a FrameLayout.
        getViewImageBackground().setSquareSizeEnabled(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getViewImageBackground().getLayoutParams();
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        getViewImageBackground().setLayoutParams(params);

        // Requests a redraw after the overlay and image layout changes above.
        invalidate();
    }


    public RelativeLayout getImageContainer() {
        return imageContainer;
    }

    public SquareImageView getViewImageBackground() {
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


    public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsButton mActionButtonSettings;
        /**
         * These defaults hold only until generateWidgetParameters overwrites them from the
         * section's settings.
         */
        public boolean mSpacingEnabled = true;
        public int mEffectImage;
        public float mOverlayOpacity = 0.5f;
        public GBSettingsGradient mGradient;

        @Override
        public WListNavigationGridUIParameters generateWidgetParameters(String settingsKey, String sectionID) {
            super.generateWidgetParameters(settingsKey, sectionID);
            mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(sectionID);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(sectionID);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(sectionID);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(sectionID);
            mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(sectionID);
            // Set after the super call, so it replaces any background colour the base produced and
            // grid cells stay transparent behind the image.
            mCellBackgroundColor = Color.TRANSPARENT;
            return this;
        }
    }
}
