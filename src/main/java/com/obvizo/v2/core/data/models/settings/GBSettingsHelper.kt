package com.obvizo.v2.core.data.models.settings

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
     * The gbuikit style of a settings field: its size, shape, error colour, the normal state's
     * font, background, border and icons, and the text colour of each state. A font size of 0 keeps
     * the style's default size. usePlaceholderWithTitleUp is the caller's wish to keep the hint
     * inside a field whose title is above it; the field style has no setting for it, so the view
     * style chosen by GBTextField decides.
     */
    @JvmStatic
    fun buildGBFieldStyle(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean): GBUIFieldStyle {
        val style = GBUIFieldStyle()
        val normal = gbSettingsField.normal

        style.fieldDimension.fieldSize = gbSettingsField.size
        style.fieldShape = GBUISettingsHelper.toGBUIShape(gbSettingsField.shape)
        style.errorColor = GBUIColor(gbSettingsField.errorColor)

        val settingsFont = gbSettingsField.font
        style.font?.let { font ->
            font.typeface = settingsFont.typeFace
            font.color = GBUIColor(normal.fontColor)
            if (settingsFont.size > 0) {
                font.size = settingsFont.size.toFloat()
            }
        }
        // Each state font is a copy of the base font in the state's text colour
        style.inactiveState.font = stateFont(style, normal)
        style.focusStyle.font = stateFont(style, gbSettingsField.focus)
        style.completeStyle.font = stateFont(style, gbSettingsField.complete)
        style.disableStyle.font = stateFont(style, gbSettingsField.disabled)

        style.backgroundStyle = GBUIBackgroundV2(GBUIColor(normal.background.color))
        style.borderStyle = GBUIBorderStyleV2(GBUIColor(normal.border.color)).also {
            it.size = normal.border.size
        }

        buildGBUIIcon(normal.iconLeft)?.let { style.iconLeft = it }
        buildGBUIIcon(normal.iconRight)?.let { style.iconRight = it }

        return style
    }

    private fun stateFont(style: GBUIFieldStyle, state: GBSettingsState): GBUIFont? =
        style.font?.let { GBUIFont(it) }?.also { it.color = GBUIColor(state.fontColor) }

    /**
     * Null when the icon has no image (no key, or an icon the settings do not have).
     */
    private fun buildGBUIIcon(icon: GBIcon): GBUIIcon? {
        val bitmap = DataManager.instance().getSettingsIcon(icon) ?: return null
        return GBUIIcon(GBUIColor(icon.color), GBUIImage(bitmap))
    }
}
