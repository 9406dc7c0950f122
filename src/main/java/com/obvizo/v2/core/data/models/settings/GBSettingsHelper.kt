package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBIcon

/**
 * Defaults of the settings models, and the gbuikit field style of a settings field.
 */
object GBSettingsHelper {

    /**
     * No colour, no gradient, no image.
     */
    @JvmStatic
    fun buildDefaultSettingsBackground(): GBSettingsBackground = GBSettingsBackground()

    /**
     * An icon with no key yet (so no image) in the given colour.
     */
    @JvmStatic
    fun buildDefaultSettingsIcon(color: Int): GBIcon = GBIcon("", color)

    /**
     * The gbuikit style of a settings field: its size, shape and error colour, the text font
     * (typeface and size of the field's font) in the normal state's colours, the normal state's
     * background, border, shadow and icons, and one state style for each of the normal (inactive),
     * focus, complete and disabled states. A font size of 0 keeps the style's default size.
     * usePlaceholderWithTitleUp is the caller's wish to keep the hint inside a field whose title is
     * above it; the field style has no setting for it, so the view style GBTextField picks decides.
     */
    @JvmStatic
    fun buildGBFieldStyle(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean): GBUIFieldStyle {
        val style = GBUIFieldStyle()
        val normal = gbSettingsField.normal

        style.fieldDimension.fieldSize = gbSettingsField.size
        style.fieldShape = GBUISettingsHelper.toGBUIShape(gbSettingsField.shape)
        style.errorColor = GBUIColor(gbSettingsField.errorColor)

        val settingsFont = gbSettingsField.font
        // When the style has no font, neither typeface nor size is set, and colored below keeps it
        // null.
        style.font?.let { font ->
            font.typeface = settingsFont.typeFace
            if (settingsFont.size > 0) {
                font.size = settingsFont.size.toFloat()
            }
        }
        // Each font is copied before it is coloured, so the style's default fonts are not changed
        // in place.
        style.font = colored(style.font, normal.fontColor)
        style.titleFont = colored(style.titleFont, normal.titleColor)
        style.helperFont = colored(style.helperFont, normal.helperColor)

        // Only the colour of the settings background reaches the field style.
        style.backgroundStyle = GBUIBackgroundV2(GBUIColor(normal.background.color))
        style.borderStyle = GBUIBorderStyleV2(GBUIColor(normal.border.color), normal.border.size)
        style.shadow = GBUISettingsHelper.buildGBUIShadow(normal.shadow)
        style.iconLeft = buildGBUIIcon(normal.iconLeft)
        style.iconRight = buildGBUIIcon(normal.iconRight)

        // Must run after the fonts are set above. Each state copies style.font, titleFont and
        // helperFont, keeping typeface and size, and changes only the colour.
        style.inactiveState = buildStateStyle(style, normal)
        style.focusStyle = buildStateStyle(style, gbSettingsField.focus)
        style.completeStyle = buildStateStyle(style, gbSettingsField.complete)
        style.disableStyle = buildStateStyle(style, gbSettingsField.disabled)

        return style
    }

    /**
     * What a state changes: the fonts in its colours, its background, border, shadow and icons.
     */
    private fun buildStateStyle(style: GBUIFieldStyle, state: GBSettingsState): GBUITextFieldStateStyle =
        GBUITextFieldStateStyle().apply {
            font = colored(style.font, state.fontColor)
            titleFont = colored(style.titleFont, state.titleColor)
            helperFont = colored(style.helperFont, state.helperColor)
            backgroundStyle = GBUIBackgroundV2(GBUIColor(state.background.color))
            borderStyle = GBUIBorderStyleV2(GBUIColor(state.border.color), state.border.size)
            shadow = GBUISettingsHelper.buildGBUIShadow(state.shadow)
            leftIcon = buildGBUIIcon(state.iconLeft)
            rightIcon = buildGBUIIcon(state.iconRight)
        }

    /**
     * A copy of the font in the colour; null stays null.
     */
    private fun colored(font: GBUIFont?, color: Int): GBUIFont? =
        font?.let { GBUIFont(it) }?.also { it.color = GBUIColor(color) }

    /**
     * Null when the icon has no image (no key, or an icon the settings do not have).
     */
    private fun buildGBUIIcon(icon: GBIcon): GBUIIcon? {
        val bitmap = DataManager.instance().getSettingsIcon(icon) ?: return null
        return GBUIIcon(GBUIColor(icon.color), GBUIImage(bitmap))
    }
}
