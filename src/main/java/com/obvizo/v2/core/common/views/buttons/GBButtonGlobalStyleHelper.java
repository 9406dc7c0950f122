/*
 * Applies sizing by level, backgrounds driven by settings, text styling and icons to one button
 * view, either a GBButtonIcon or a GBButton. It works as a fluent chain in which every public
 * method returns the same helper. A helper is created by one of the startHelperButton factories
 * and holds only a weak reference to its view, so each step looks the view up again and prefers
 * the icon variant when it is present. The settings path runs applyLevelDesign for sizes and then
 * setGBSettingsButton for background, text, font, caps and visibility. The icon methods run after
 * that step because it may hide the icon. The deprecated old-style methods build the background
 * from raw colours and a ButtonStyle instead of a GBSettingsButton.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

public class GBButtonGlobalStyleHelper {

    private static final String TAG = GBButtonGlobalStyleHelper.class.getSimpleName();

    /**
     * Exactly one of these two references is set, by whichever constructor built the helper. The
     * other stays null, and the lookup getters treat it the same way as a view that has been
     * garbage collected.
     */
    private WeakReference<GBButtonIcon> buttonIcon;
    private WeakReference<GBButton> button;

    private GBButtonGlobalStyleHelper(GBButtonIcon buttonIcon) {
        this.buttonIcon = new WeakReference<>(buttonIcon);
    }

    private GBButtonGlobalStyleHelper(GBButton button) {
        this.button = new WeakReference<>(button);
    }

    /**
     * Starts a chain for a button that can show an icon; the icon-related methods only take effect
     * on helpers built here.
     */
    public static GBButtonGlobalStyleHelper startHelperButton(GBButtonIcon buttonIcon) {
        return new GBButtonGlobalStyleHelper(buttonIcon);
    }

    /**
     * Starts a chain for a plain GBButton; on such a helper the icon methods either log an error
     * or do nothing.
     */
    public static GBButtonGlobalStyleHelper startHelperButton(GBButton button) {
        return new GBButtonGlobalStyleHelper(button);
    }

    /**
     * {@link #styleButtonWithLevelAndIcon(int, GBSettingsButton, String, int)}
     * We can call this method if we don't want to display the tabs icon
     *
     * @param buttonLevel
     * @param buttonSettings
     * @return
     */
    public GBButtonGlobalStyleHelper styleButtonWithLevel(int buttonLevel, GBSettingsButton buttonSettings  ){
        // Uses the default V2 shape rule when the background is built.
        styleButtonWithLevel(buttonLevel, buttonSettings, SettingsConstants.defaultButtonV2ShapeRule);
        return this;
    }

    public GBButtonGlobalStyleHelper styleButtonWithLevel(int buttonLevel, GBSettingsButton buttonSettings, SettingsConstants.ButtonShapeRule shapeRule) {
        // Sizing is applied before the settings fallback, so the level dimensions are set even
        // when no settings object can be found. An unknown level such as 0 skips sizing entirely.
        applyLevelDesign(buttonLevel);
        // A null or invalid settings object is replaced by the globally configured settings for
        // this level. If that is also null or invalid, setGBSettingsButton leaves the background,
        // text and visibility untouched.
        if (buttonSettings == null || !buttonSettings.isSettingsValid()) {
            buttonSettings = Settings.getGbsettingsButtonLevelObject(buttonLevel);
        }
        setGBSettingsButton(buttonSettings, shapeRule);
        return this;
    }

    /**
     * Styles the button with a SVG icon
     *
     * @param buttonLevel
     * @param buttonSettings
     * @param svgImage
     * @param iconSvgDim
     * @return
     */
    public GBButtonGlobalStyleHelper styleButtonWithLevelAndIcon(int buttonLevel,
                                                                 GBSettingsButton buttonSettings,
                                                                 Drawable svgImage,
                                                                 int iconSvgDim ) {
        // This call may hide the icon and clear its image through setGBSettingsButton, which is
        // why the icon is styled only afterwards.
        styleButtonWithLevel(buttonLevel, buttonSettings);
        // The fallback is repeated here because the replacement made inside styleButtonWithLevel
        // only changed that method's own parameter. The icon still needs the title font colour
        // from a usable settings object.
        if (buttonSettings == null || !buttonSettings.isSettingsValid()) {
            buttonSettings = Settings.getGbsettingsButtonLevelObject(buttonLevel);
        }
        if (getButtonIcon() != null) {
            // Goes through the colour filter path of styleButtonIcon, so the drawable is tinted
            // with the title font colour.
            styleButtonIcon(buttonSettings, svgImage, iconSvgDim);
        } else {
            GBLog.e(TAG, "Tried to setup the Button with an icon, but the button instance doesn't support icon");
        }
        return this;
    }

    /**
     * Styles the button with an Icon
     *
     * @param buttonLevel
     * @param buttonSettings
     * @param svgImage
     * @param iconSvgDim
     * @return
     */
    public GBButtonGlobalStyleHelper styleButtonWithLevelAndIcon(int buttonLevel,
                                                                 GBSettingsButton buttonSettings,
                                                                 String svgImage,
                                                                 int iconSvgDim ) {
        return styleButtonWithLevelAndIcon(buttonLevel, buttonSettings, svgImage, iconSvgDim, SettingsConstants.defaultButtonV2ShapeRule);
    }

    public GBButtonGlobalStyleHelper styleButtonWithLevelAndIcon(int buttonLevel,
                                                                 GBSettingsButton buttonSettings,
                                                                 String svgImage,
                                                                 int iconSvgDim,
                                                                 SettingsConstants.ButtonShapeRule shapeRule) {
        styleButtonWithLevel(buttonLevel, buttonSettings, shapeRule);
        if (buttonSettings == null || !buttonSettings.isSettingsValid()) {
            buttonSettings = Settings.getGbsettingsButtonLevelObject(buttonLevel);
        }
        if (getButtonIcon() != null) {
            // The icon bitmap is generated from the SVG string and the title font colour. A null
            // bitmap leaves drawableIcon null, and styleButtonIcon then hides the icon.
            Bitmap bitmapIcon = UiUtils.generateSettingsColoredIconBitmap(svgImage, buttonSettings.getTitleFont().getColor());
            Drawable drawableIcon = null;
            if (bitmapIcon != null) {
                drawableIcon = new BitmapDrawable(GBApplication.getAppContext().getResources(), bitmapIcon);
            }
            // Passes false for the filter, so no colour filter is added on top of the bitmap
            // already generated with the title font colour.
            styleButtonIcon(buttonSettings, drawableIcon, iconSvgDim, false );
        } else {
            GBLog.e(TAG, "Tried to setup the Button with an icon, but the button instance doesn't support icon");
        }
        return this;
    }

    public GBButtonGlobalStyleHelper styleButtonIcon(GBSettingsButton buttonSettings, Drawable drawable, int iconDim) {
        return styleButtonIcon(buttonSettings, drawable, iconDim, true);
    }

    /**
     * A null drawable hides the icon and clears its image. Otherwise the icon is shown, tinted
     * with the title font colour when applyColorFilter is true, and given iconDim as its height;
     * the width is passed as -1, so it keeps its current value. An iconDim of 0 or less also
     * leaves the height unchanged, because setIconSize ignores sizes that are not positive.
     * buttonSettings must be non-null and have a title font whenever the drawable is non-null.
     */
    public GBButtonGlobalStyleHelper styleButtonIcon(GBSettingsButton buttonSettings, Drawable drawable, int iconDim, boolean applyColorFilter) {
        if (getButtonIcon() != null) {
            if (drawable != null) {
                getButtonIcon().setVisibilityIcon(View.VISIBLE);
                getButtonIcon().setButtonIcon(drawable, buttonSettings.getTitleFont().getColor(), applyColorFilter);
                getButtonIcon().setIconSize(-1, iconDim);
            } else {
                getButtonIcon().setVisibilityIcon(View.GONE);
            }
        }

        return this;
    }

    /**
     * Same has above, but for OLD consumers only
     *
     * @param buttonLevel1color Value used for non-style
     * @param levelOneGradient Value used for non-style
     * @param buttonLevel2color Value used for non-style
     * @param buttonStyle
     * @return
     */
    @Deprecated
    public GBButtonGlobalStyleHelper styleButtonOldStyle(int buttonLevel1color,
                                                         GBSettingsGradient levelOneGradient,
                                                         int buttonLevel2color,
                                                         SettingsConstants.ButtonStyle buttonStyle ) {
        // A null style falls back to the global button style before it is used for both the
        // background and the text colour.
        if (buttonStyle == null) {
            buttonStyle = Settings.getGbsettingsButtonstyle();
        }
        getButtonView().setBackground(UiUtils.createStyledBackground(getContext(), buttonLevel1color, levelOneGradient, true, buttonStyle));
        // Old-style buttons are kept to a single line, truncated with an ellipsis at the end.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // For example, ROUNDED_LIGHT takes buttonLevel1color as the text colour, while any style
        // outside the three light ones takes buttonLevel2color.
        setTextColor(
                // Check if the current style we're using is using a default TRANSPARENT bg
                (buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT ||
                        buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT ||
                        buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT)
                        ? buttonLevel1color : buttonLevel2color);

        return this;
    }

    /**
     * Same has above, but for OLD consumers only
     *
     * @param buttonLevel1color Value used for non-style
     * @param levelOneGradient Value used for non-style
     * @param buttonLevel2color Value used for non-style
     * @param buttonStyle
     * @param svgResId
     * @param stokeIcon
     * @param keepAlpha
     * @return
     */
    @Deprecated
    public GBButtonGlobalStyleHelper styleButtonOldStyleWithIcon(int buttonLevel1color,
                                                                 GBSettingsGradient levelOneGradient,
                                                                 int buttonLevel2color,
                                                                 SettingsConstants.ButtonStyle buttonStyle,
                                                                 int svgResId,
                                                                 boolean stokeIcon,
                                                                 boolean keepAlpha ) {
        // Passes -1 as iconDim, which styleButtonIconOldStyle treats as keeping the icon's current
        // size. keepAlpha lands in the applyColorFilter position.
        return styleButtonOldStyleWithIcon(buttonLevel1color, levelOneGradient, buttonLevel2color, buttonStyle, svgResId, stokeIcon, keepAlpha, -1);
    }

    /**
     * Same has above, but for OLD consumers only
     *
     * @param buttonLevel1color Value used for non-style
     * @param levelOneGradient Value used for non-style
     * @param buttonLevel2color Value used for non-style
     * @param buttonStyle
     * @param svgResId
     * @param stokeIcon
     * @param applyColorFilter
     * @param iconDim
     * @return
     */
    @Deprecated
    public GBButtonGlobalStyleHelper styleButtonOldStyleWithIcon(int buttonLevel1color,
                                                                 GBSettingsGradient levelOneGradient,
                                                                 int buttonLevel2color,
                                                                 SettingsConstants.ButtonStyle buttonStyle,
                                                                 int svgResId,
                                                                 boolean stokeIcon,
                                                                 boolean applyColorFilter,
                                                                 int iconDim ) {
        // The style is resolved here as well as in styleButtonOldStyle because the icon colour
        // choice below needs the resolved style.
        if (buttonStyle == null) {
            buttonStyle = Settings.getGbsettingsButtonstyle();
        }
        styleButtonOldStyle(buttonLevel1color, levelOneGradient, buttonLevel2color, buttonStyle);

        // The icon uses the same colour rule as the text, so the icon and the label get the same
        // colour.
        styleButtonIconOldStyle(
                // Check if the current style we're using is using a default TRANSPARENT bg
                (buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT ||
                        buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT ||
                        buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT)
                        ? buttonLevel1color : buttonLevel2color, svgResId, stokeIcon, applyColorFilter, iconDim);

        return this;
    }

    @Deprecated
    public GBButtonGlobalStyleHelper styleButtonIconOldStyle(int textColor,
                                                             int svgResId,
                                                             boolean stokeIcon,
                                                             boolean applyColorFilter,
                                                             int iconDim ) {

        // Unlike styleButtonIcon, this method logs an error when the helper wraps a plain
        // GBButton.
        if (getButtonIcon() != null) {
            // -1 means no icon: the icon is hidden and its image is cleared. This method never
            // sets the icon to VISIBLE itself.
            if (svgResId != -1) {
                // By position, stokeIcon reaches GBButtonIcon.setButtonIcon as its applyFilter
                // argument. applyColorFilter reaches it as its vectorDrawable argument, which
                // chooses between loading a vector and decoding a bitmap.
                getButtonIcon().setButtonIcon(svgResId, textColor, stokeIcon, applyColorFilter);
                // Only a positive dimension changes the icon height; -1 keeps the current size.
                if (iconDim >0) {
                    getButtonIcon().setIconSize(-1, iconDim);
                }
            } else {
                getButtonIcon().setVisibilityIcon(View.GONE);
            }
        } else {
            GBLog.e(TAG, "Tried to setup a button with icon in a Button that doesn't support icons");
        }

        return this;
    }

    /**
     * Reads the sizes for each level from dimension resources. Levels 1 and 2 set minimum width
     * and height, font size and equal padding on all sides. Level 3 only sets its font size and
     * removes all padding, so any minimum sizes left from an earlier level stay in place. Any
     * other level leaves the view as it is.
     */
    private void applyLevelDesign(int buttonLevel) {
        int buttonPadding = getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);
        switch (buttonLevel) {
            case 3:
                setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl3_font_size));
                getButtonView().setPadding(0, 0, 0, 0);
                break;
            case 2:
                getButtonView().setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_width));
                getButtonView().setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_height));
                setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_font_size));
                getButtonView().setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                break;
            case 1:
                getButtonView().setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width));
                getButtonView().setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height));
                setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_font_size));
                getButtonView().setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                break;
        }
    }

    /**
     * Each of the private setters routes to the inner text view of a GBButtonIcon when one is
     * present, and otherwise to the GBButton.
     */
    private GBButtonGlobalStyleHelper setTextColor(int color) {
        if (getButtonIcon() != null) {
            getButtonIcon().getTextView().setTextColor(color);
        } else if (getButton() != null) {
            getButton().setTextColor(color);
        }

        return this;
    }

    /**
     * Sizes are in raw pixels, matching the getDimensionPixelSize values from applyLevelDesign, so
     * no further density scaling is applied.
     */
    private GBButtonGlobalStyleHelper setTextSize(int pixelSize) {
        if (getButtonIcon() != null) {
            getButtonIcon().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
        } else {
            getButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
        }

        return this;
    }


    private GBButtonGlobalStyleHelper setMaxLines(int maxLines) {
        if (getButtonIcon() != null) {
            getButtonIcon().getTextView().setMaxLines(maxLines);
        } else if (getButton() != null) {
            getButton().setMaxLines(maxLines);
        }

        return this;
    }

    private GBButtonGlobalStyleHelper setEllipsize(TextUtils.TruncateAt truncateAt) {
        if (getButtonIcon() != null) {
            getButtonIcon().getTextView().setEllipsize(truncateAt);
        } else if (getButton() != null) {
            getButton().setEllipsize(truncateAt);
        }

        return this;
    }

    /**
     * Uses the default V2 shape rule for the styled background.
     */
    public GBButtonGlobalStyleHelper setGBSettingsButton( GBSettingsButton gbsettingsButton) {
        setGBSettingsButton(gbsettingsButton, SettingsConstants.defaultButtonV2ShapeRule);
        return this;
    }

    public GBButtonGlobalStyleHelper setGBSettingsButton( GBSettingsButton gbsettingsButton, SettingsConstants.ButtonShapeRule shapeRule) {
        // Null or invalid settings change nothing here, so callers that want a fallback must
        // resolve it first.
        if (gbsettingsButton != null && gbsettingsButton.isSettingsValid()) {
            // Global style button
            getButtonView().setBackground(UiUtils.createStyledBackground(getContext(), gbsettingsButton, shapeRule));

            // button text
            setText(gbsettingsButton.getTitle());
            // button text values
            setGBSettingsFont(gbsettingsButton.getTitleFont());
            // button uppercase
            setAllCaps(gbsettingsButton.isUppercase());
            // button display
            getButtonView().setVisibility(gbsettingsButton.isDisplay() ? View.VISIBLE : View.GONE);

            // The icon is hidden and its image cleared, so any icon must be set after this call.
            if (getButtonIcon() != null) {
                getButtonIcon().setVisibilityIcon(View.GONE);
            }
        }
        return this;
    }

    /**
     * Text rejected by Utils.isStringValid leaves the existing label in place instead of blanking
     * it.
     */
    private GBButtonGlobalStyleHelper setText(String text) {
        if (Utils.isStringValid(text)) {
            if (getButtonIcon() != null) {
                getButtonIcon().setText(text);
            } else if (getButton() != null) {
                getButton().setText(text);
            }
        }

        return this;
    }

    /**
     * On a GBButtonIcon this also tints the loading spinner with the font colour.
     */
    private GBButtonGlobalStyleHelper setGBSettingsFont(GBSettingsFont settingsFont) {
        if (settingsFont != null) {
            if (getButtonIcon() != null) {
                getButtonIcon().setGBSettingsFont(settingsFont);
            } else if (getButton() != null) {
                getButton().setGBSettingsFont(settingsFont);
            }
        }

        return this;
    }

    private GBButtonGlobalStyleHelper setAllCaps(boolean allCaps) {
        if (getButtonIcon() != null) {
            getButtonIcon().setAllCaps(allCaps);
        } else if (getButton() != null) {
            getButton().setAllCaps(allCaps);
        }

        return this;
    }

    /**
     * Needs a view that can still be reached, because getButtonView returns null once both
     * references are empty or collected.
     */
    private Context getContext() {
        return getButtonView().getContext();
    }

    /**
     * Returns null both for a helper built around a GBButton and for a GBButtonIcon that has been
     * garbage collected.
     */
    private GBButtonIcon getButtonIcon() {
        if (buttonIcon != null && buttonIcon.get() != null) {
            return buttonIcon.get();
        } else {
            return null;
        }
    }

    private GBButton getButton() {
        if (button != null && button.get() != null ) {
            return button.get();
        } else {
            return null;
        }
    }

    /**
     * Returns the wrapped view as a plain View for changes to background, padding, minimum size
     * and visibility. The icon variant wins when it is present, and null is returned when neither
     * view can be reached.
     */
    public View getButtonView() {
        if (getButtonIcon() != null) {
            return getButtonIcon();
        } else {
            return getButton();
        }
    }
}
