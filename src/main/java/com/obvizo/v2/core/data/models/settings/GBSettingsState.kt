/*
 * Holds the colours, border, background, shadow and icons for one visual state, built by taking
 * every value from a fallback state and then overriding whatever the JSON node supplies. Nested
 * objects are copied by reference from the fallback, so states built from one fallback share
 * instances until the node replaces them. setIconsKey writes into the current icon objects, so it
 * reaches whichever state shares them.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsState : Serializable {
    private val JSON_BACKGROUND = "background"
    private val JSON_BORDER = "border"
    private val JSON_FONT_COLOR = "fontColor"
    private val JSON_TITLE_COLOR = "titleColor"
    private val JSON_HELPER_COLOR = "helperColor"
    private val JSON_SHADOW = "shadow"
    private val JSON_ICONRIGHT = "iconRight"
    private val JSON_ICONLEFT = "iconLeft"

    var background = GBSettingsHelper.buildDefaultSettingsBackground()
    var border = GBSettingsBorder()
    var fontColor = Color.WHITE
    var helperColor = Color.WHITE
    var titleColor = Color.WHITE
    var shadow = GBSettingsShadow()
    /**
     * Built from fontColor's initial white; reassigning fontColor later does not recolour these
     * icons.
     */
    var iconRight = GBSettingsHelper.buildDefaultSettingsIcon(fontColor)
    var iconLeft = GBSettingsHelper.buildDefaultSettingsIcon(fontColor)

    constructor()

    /**
     * With a null node every field, icons included, is the fallback's own instance, so a later
     * setIconsKey on this state also changes the fallback's icons.
     */
    constructor(node: JsonNode?, fallbackGBSettingsState: GBSettingsState) {
        background = fallbackGBSettingsState.background
        border = fallbackGBSettingsState.border
        fontColor = fallbackGBSettingsState.fontColor
        titleColor = fallbackGBSettingsState.titleColor
        helperColor = fallbackGBSettingsState.helperColor
        shadow = fallbackGBSettingsState.shadow
        iconRight = fallbackGBSettingsState.iconRight
        iconLeft = fallbackGBSettingsState.iconLeft
        node?.let {
            // A border or shadow node is parsed on its own, without merging the fallback's values
            // into it.
            Settings.getObject(it, JSON_BORDER)?.let { borderNode -> border = GBSettingsBorder(borderNode) }
            // The fresh default background, not the fallback's, fills any keys the background node
            // omits.
            Settings.getObject(it, JSON_BACKGROUND)?.let { backgroundNode ->
                background = GBSettingsBackground(backgroundNode, GBSettingsHelper.buildDefaultSettingsBackground())
            }
            // The icons are replaced by copies in the font colour, so the fallback's own instances
            // keep their colour. An iconLeft or iconRight
            // node parsed later replaces that icon, and its default colour comes from the fallback
            // icon, not from the new fontColor.
            fontColor = Settings.getColor(it, JSON_FONT_COLOR, fallbackGBSettingsState.fontColor).also {
                iconLeft = GBIcon(iconLeft.iconKey, it)
                iconRight = GBIcon(iconRight.iconKey, it)
            }
            // Colours missing from the node keep the fallback's values.
            helperColor = Settings.getColor(it, JSON_HELPER_COLOR, fallbackGBSettingsState.helperColor)
            titleColor = Settings.getColor(it, JSON_TITLE_COLOR, fallbackGBSettingsState.titleColor)
            Settings.getObject(it, JSON_SHADOW)?.let { shadowNode -> shadow = GBSettingsShadow(shadowNode) }
            Settings.getObject(it, JSON_ICONRIGHT)?.let { iconRightNode ->
                iconRight = GBIcon(iconRightNode, GBSettingsHelper.buildDefaultSettingsIcon(fallbackGBSettingsState.iconRight.color))
            }
            Settings.getObject(it, JSON_ICONLEFT)?.let { iconLeftNode ->
                iconLeft = GBIcon(iconLeftNode, GBSettingsHelper.buildDefaultSettingsIcon(fallbackGBSettingsState.iconLeft.color))
            }
        }
    }

    /**
     * Both keys are always overwritten, so passing only iconLeftKey also resets the right icon's
     * key to the default argument.
     */
    fun setIconsKey(iconLeftKey: String = "", iconRightKey: String = "") {
        iconLeft.iconKey = iconLeftKey
        iconRight.iconKey = iconRightKey
    }
}
