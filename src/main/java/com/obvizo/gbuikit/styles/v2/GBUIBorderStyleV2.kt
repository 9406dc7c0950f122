package com.obvizo.gbuikit.styles.v2

import android.graphics.Color
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * GBUIBorderStyleV2
 * Color and width (in dp) of a field's border.
 */
class GBUIBorderStyleV2(var color: GBUIColor, var size: Int) {

    /** Border of [color], 1dp wide */
    constructor(color: GBUIColor) : this(color, 1)

    /** Black border of [size] dp */
    constructor(size: Int) : this(GBUIColor(Color.BLACK), size)
}
