package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils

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
     * The shadow's colour carries its opacity; blur and offsets are in dp.
     */
    fun buildGBUIShadow(shadow: GBSettingsShadow): GBUIShadow =
        GBUIShadow(
            shadow.isEnabled,
            shadow.position,
            shadow.type,
            GBUiUtils.addOpacityOnColor(shadow.color, shadow.opacity),
            shadow.blur,
            shadow.offset.x,
            shadow.offset.y,
        )
}
