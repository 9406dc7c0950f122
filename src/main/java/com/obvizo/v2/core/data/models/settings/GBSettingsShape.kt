/*
 * Builds a shape type and radius from a settings JSON node, with each constructor handling an
 * absent node differently: keep the defaults, use a given type, or copy another shape.
 * getRadiusBasedOnType hands this shape to GBUISettingsHelper and GBUiUtils, so its result depends
 * on the application context as well as on type and radius.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsShape : Serializable {

    private val JSON_TYPE = "type"
    private val JSON_RADIUS = "radius"
    private val SHAPE_TYPE_SHARP = "sharp"
    private val SHAPE_TYPE_ROUNDED = "rounded"
    private val SHAPE_TYPE_ROUND = "round"
    private val SHAPE_TYPE_CUSTOM = "custom"


    /**
     * Starting value for the no-argument and single-node constructors; any unrecognised type
     * string also maps here.
     */
    var type = GBUIShape.ShapeType.ROUNDED
    var radius: Int = 0

    /**
     * A null node leaves ROUNDED with radius 0, and a node without "type" reads an empty string,
     * which also resolves to ROUNDED.
     */
    constructor(node: JsonNode?) {
        node?.let {
            Settings.getString(it, JSON_TYPE, "").also { type = getShapeTypeFromString(it) }
            radius = Settings.getInt(it, JSON_RADIUS, 0)
        }
    }

    /**
     * Unlike the other constructors, a present node with no "type" key gives SHARP, while
     * defaultType is used only when the whole node is null; radius stays 0 in both cases.
     */
    constructor(node: JsonNode?, defaultType: GBUIShape.ShapeType) {
        node?.let {
            Settings.getString(it, JSON_TYPE, SHAPE_TYPE_SHARP).also { type = getShapeTypeFromString(it) }
            radius = Settings.getInt(it, JSON_RADIUS, 0)
        } ?: also { type = defaultType }
    }

    /**
     * The default shape is consulted only for a null node; a present node missing keys still gets
     * ROUNDED and 0, not the default's values.
     */
    constructor(node: JsonNode?, defaultGBettingsShape: GBSettingsShape) {
        node?.let {
            Settings.getString(it, JSON_TYPE, "").also { type = getShapeTypeFromString(it) }
            radius = Settings.getInt(it, JSON_RADIUS, 0)
        } ?: also {
            type = defaultGBettingsShape.type
            radius = defaultGBettingsShape.radius
        }
    }

    constructor()

    /**
     * Matching is exact and case-sensitive, so "Round" falls to the else branch and yields
     * ROUNDED.
     */
    fun getShapeTypeFromString(shape: String): GBUIShape.ShapeType = when (shape) {
        SHAPE_TYPE_SHARP -> GBUIShape.ShapeType.SHARP
        SHAPE_TYPE_ROUNDED -> GBUIShape.ShapeType.ROUNDED
        SHAPE_TYPE_ROUND -> GBUIShape.ShapeType.ROUND
        SHAPE_TYPE_CUSTOM -> GBUIShape.ShapeType.CUSTOM
        else -> GBUIShape.ShapeType.ROUNDED
    }

    /**
     * Both branches compute the same radius from the context; convertToDp only adds the
     * pixel-to-dp conversion, and the result is truncated by toInt, not rounded.
     */
    fun getRadiusBasedOnType(convertToDp: Boolean): Int =
        if (convertToDp) {
            UiUtils.convertPixelsToDp(
                GBUiUtils.getRadiusForShape(
                    GBApplication.getAppContext(),
                    GBUISettingsHelper.toGBUIShape(this),
                ),
            ).toInt()
        } else
            GBUiUtils.getRadiusForShape(
                GBApplication.getAppContext(),
                GBUISettingsHelper.toGBUIShape(this),
            ).toInt()
}
