package com.obvizo.gbuikit.styles

/**
 * GBUIShape
 * Corner style of a view.
 *
 * SHARP has no radius, ROUNDED the kit's rounded radius, ROUND half of the shorter side and
 * CUSTOM [customRadius] (in dp).
 */
class GBUIShape(val shapeType: ShapeType) {

    /**
     * Only CUSTOM reads customRadius; see GBUiUtils.getRadiusForShape.
     */
    enum class ShapeType {
        SHARP, ROUNDED, ROUND, CUSTOM
    }

    /** Radius in dp, used by [ShapeType.CUSTOM] */
    var customRadius: Int = 0
}
