/*
 * Builds a round floating button from two stacked images: a background circle and an icon. Every
 * constructor inflates these images from a layout. Callers then pass a size type and a parameters
 * object to initUI, which sizes both images, picks a gradient oval or a flat-colour oval as the
 * skin, tints the icon and sets its spoken label. The parameters object gathers colours, icon,
 * gradient and an id, either directly or from per-section settings, and can produce a copy with
 * background and icon colours swapped. initUI needs the images that inflation finds, so it works
 * only after a constructor has run.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;

/**
 * The base class for floating buttons.
 */
public class FloatingButtonView extends RelativeLayout {

    private ImageView viewBackgroundImage;
    private ImageView viewImageIcon;

    private FloatingButtonType floatingButtonType;
    private FloatingButtonUIParameters uiParameters;


    public FloatingButtonView(Context context) {
        super(context);
        inflateLayout();
    }

    public FloatingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public FloatingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }


    /** Methods  **/
    private void inflateLayout() {
        // Passing this with true attaches the inflated views as children of this layout, which is
        // why findViewById on this finds both images straight after.
        LayoutInflater.from(getContext()).inflate(R.layout.floating_button_view, this, true);

        viewBackgroundImage = (ImageView) findViewById(R.id.iv_floating_background_image);
        viewImageIcon = (ImageView) findViewById(R.id.iv_floating_icon_image);
    }


    public void initUI(FloatingButtonType floatingButtonType, FloatingButtonUIParameters uiParameters) {
        this.floatingButtonType = floatingButtonType;
        this.uiParameters = uiParameters;

        // Generic view size
        ViewGroup.LayoutParams backgroundImageLayoutParams = viewBackgroundImage.getLayoutParams();
        ViewGroup.LayoutParams iconImageLayoutParams = viewImageIcon.getLayoutParams();

        // Each type reads a square size for the background and a smaller square size for the icon
        // from dimension resources, setting height and width to the same value; the default branch
        // keeps the layout's own sizes.
        switch (floatingButtonType) {
            case FLOATING_SMALL_SIZE:
                backgroundImageLayoutParams.height = backgroundImageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.floating_button_secondary_background_size);
                iconImageLayoutParams.height = iconImageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.floating_button_secondary_icon_size);
                break;
            case FLOATING_NORMAL_SIZE:
                backgroundImageLayoutParams.height = backgroundImageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size);
                iconImageLayoutParams.height = iconImageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_icon_size);
                break;
            default:
                break;
        }

        // Handing the edited params back makes the views lay out again at the new sizes.
        viewBackgroundImage.setLayoutParams(backgroundImageLayoutParams);
        viewImageIcon.setLayoutParams(iconImageLayoutParams);

        // Both types use the normal background size as the minimum, so a small button still claims
        // at least the normal footprint.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size));
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size));

        // View skin
        if (uiParameters.mGbSettingsGradient != null && uiParameters.mGbSettingsGradient.isEnabled()) {
            setBackground(uiParameters.mGbSettingsGradient.generateOvalDrawable());
        } else {
            viewBackgroundImage.setImageDrawable(UiUtils.createOvalBackground(this.uiParameters.mBackgroundColor));
        }

        viewImageIcon.setImageDrawable(uiParameters.mIcon);
        // SRC_IN keeps the icon's alpha shape but paints every visible pixel in mIconColor. When
        // shouldPaintIcon is false, no filter is set here, so the icon shows its own colours.
        if (uiParameters.shouldPaintIcon) {
            viewImageIcon.setColorFilter(uiParameters.mIconColor, android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Accessibility
        viewImageIcon.setContentDescription(uiParameters.accessibilityLabel);
    }


    /** Getters */
    public ImageView getViewBackgroundImage() {
        return viewBackgroundImage;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }


    /** Inner classes  **/
    public enum FloatingButtonType {
        FLOATING_NORMAL_SIZE, FLOATING_SMALL_SIZE;
    }


    /**
     * The UI parameters to initialize the floating button view
     */
    public static class FloatingButtonUIParameters {
        public String accessibilityLabel;
        public Drawable mIcon;
        /**
         * Stored for the caller's use; initUI never reads it.
         */
        public int mUniqueId;
        public int mBackgroundColor = Color.WHITE;
        public int mIconColor = Color.BLACK;
        public boolean shouldPaintIcon = true;
        public GBSettingsGradient mGbSettingsGradient;

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon) {
            mBackgroundColor = backgroundColor;
            mIconColor = iconColor;
            mIcon = icon;
            mUniqueId = uniqueId;
            mGbSettingsGradient = null;
        }

        /**
         * Creates UI parameters from the settings of a section
         * @param sectionID the section ID to get background color/icon color/background color gradient
         * @param icon icon to be shown.
         */
        public FloatingButtonUIParameters(int uniqueId, String sectionID, Drawable icon) {
            // Only the three colour-related values come from settings for the section;
            // accessibilityLabel stays null.
            mUniqueId = uniqueId;
            mIconColor = Settings.getGbsettingsSectionsActionbuttoncolor(sectionID);
            mBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(sectionID);
            mIcon = icon;
            mGbSettingsGradient = Settings.getGbsettingsSectionsActionbuttonbackgroundcolorgradient(sectionID);
        }

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, String contentDescription) {
            this(uniqueId, backgroundColor, iconColor, icon);
            this.accessibilityLabel = contentDescription;
        }

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, GBSettingsGradient gbSettingsGradient) {
            mBackgroundColor = backgroundColor;
            mIconColor = iconColor;
            mIcon = icon;
            mUniqueId = uniqueId;
            mGbSettingsGradient = gbSettingsGradient;
        }

        public FloatingButtonUIParameters cloneWithInvertedColorsNewIcon(int uniqueId, FloatingButtonUIParameters baseUIParameters, Drawable icon) {
            // This disables the gradient on the base parameters themselves, and the new parameters
            // share that same gradient object. As a result, both the base and the copy fall back
            // to flat ovals in initUI.
            if (baseUIParameters.mGbSettingsGradient != null) {
                baseUIParameters.mGbSettingsGradient.setEnabled(false);
            }
            // Colours are swapped by argument order. For example, a base with a white background
            // and a black icon gives a copy with a black background and a white icon.
            FloatingButtonUIParameters uiParams =  new FloatingButtonUIParameters(uniqueId, baseUIParameters.mIconColor,
                    baseUIParameters.mBackgroundColor, icon,  baseUIParameters.mGbSettingsGradient);

            return uiParams;
        }
    }
}
