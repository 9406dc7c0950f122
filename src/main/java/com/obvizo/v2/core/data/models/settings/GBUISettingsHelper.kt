package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape

/**
 * Turns the settings shapes and shadows into the gbuikit styles the views draw.
 */
object GBUISettingsHelper {

    /**
     * The shape's type, with its radius as the custom radius (used by CUSTOM shapes).
     */
    fun toGBUIShape(shape: GBSettingsShape): GBUIShape =
        GBUIShape(shape.type).apply { customRadius = shape.radius }

    /**
     * A missing shape is a sharp one.
     */
    fun buildGBUIShape(shape: GBSettingsShape?): GBUIShape =
        shape?.let { toGBUIShape(it) } ?: GBUIShape(GBUIShape.ShapeType.SHARP)

    /**
     * The same shadow for gbuikit; blur and offsets stay in dp.
     */
    fun buildGBUIShadow(shadow: GBSettingsShadow): GBUIShadow =
        GBUIShadow().apply {
            // Expects a non-null offset; both GBSettingsShadow constructors set one, but setOffset
            // can replace it.
            isEnabled = shadow.isEnabled
            position = shadow.position
            level = shadow.type
            blur = shadow.blur
            // The colour is the packed int the settings parsed, wrapped as a GBUIColor.
            color = GBUIColor(shadow.color)
            opacity = shadow.opacity
            offsetX = shadow.offset.x
            offsetY = shadow.offset.y
        }
}
