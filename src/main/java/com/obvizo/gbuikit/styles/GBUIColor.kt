package com.obvizo.gbuikit.styles

import android.graphics.Color

/**
 * GBUIColor
 * A color of the UI kit, held as an ARGB int.
 *
 * @param color ARGB color; transparent when none is given
 */
class GBUIColor @JvmOverloads constructor(private val color: Int = Color.TRANSPARENT) {

    fun toInt(): Int {
        return color
    }

    /**
     * The same color at 60% of its alpha, used for secondary texts (labels, helpers).
     */
    fun getSecondaryColor(): GBUIColor {
        // Only alpha is scaled, and it is truncated: 255 becomes 153, 128 becomes 76. A
        // transparent color stays transparent.
        return GBUIColor(Color.argb((Color.alpha(color) * SECONDARY_ALPHA).toInt(), Color.red(color), Color.green(color), Color.blue(color)))
    }

    companion object {
        private const val SECONDARY_ALPHA = 0.6f
    }
}
