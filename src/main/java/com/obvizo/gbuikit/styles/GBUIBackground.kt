package com.obvizo.gbuikit.styles

import android.graphics.Color

/**
 * GBUIBackground
 * Background style applied by [com.obvizo.gbuikit.components.background.GBUIBackgroundView].
 */
class GBUIBackground(val backgroundType: BackgroundType) {

    enum class BackgroundType {
        NONE, ROUNDED, SQUAREROUNDED, CUSTOM
    }

    /**
     * Each background gets its own white color by default.
     */
    var color: GBUIColor = GBUIColor(Color.WHITE)

    /** Corner radius in pixels of a CUSTOM background */
    var backgroundRadius: Int = 0
        private set

    /**
     * No range check: the radius is stored as given, negative values included.
     */
    fun setBackgroundRadius(radius: Int) {
        backgroundRadius = radius
    }
}
