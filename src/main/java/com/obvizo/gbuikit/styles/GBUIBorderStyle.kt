package com.obvizo.gbuikit.styles

import android.graphics.Color

/**
 * GBUIBorderStyle
 * Width, color and corner radius (pixels) of a border drawn by
 * [com.obvizo.gbuikit.components.background.GBUIBorderView].
 */
class GBUIBorderStyle(var borderWidth: Int, var cornerRadius: Int) {

    var color: GBUIColor = GBUIColor(Color.BLACK)

    /**
     * Zero width, square corners and a black color.
     */
    constructor() : this(0, 0)
}
