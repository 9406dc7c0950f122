package com.obvizo.gbuikit.styles

import android.graphics.Typeface

/**
 * GBUIFont
 * Typeface, color and size (in sp) of a text.
 *
 * @param typeface Typeface, null for the default one
 * @param color Text color
 * @param size Text size in sp
 */
class GBUIFont(var typeface: Typeface?, var color: GBUIColor, var size: Float) {

    /**
     * Copy of [font].
     */
    constructor(font: GBUIFont) : this(font.typeface, font.color, font.size)
}
