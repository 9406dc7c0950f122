package com.obvizo.gbuikit.styles

import android.graphics.Color

/**
 * GBUIShadow
 * Shadow drawn by [com.obvizo.gbuikit.components.shadow.externalshadow.GBUIExternalShadow].
 * Blur and offsets are in dp; the color is drawn with [opacity] (0..1) as alpha.
 */
class GBUIShadow {

    /**
     * CUSTOM and EXTERNAL are the only values.
     */
    enum class ShadowLevels {
        CUSTOM
    }

    enum class ShadowPosition {
        EXTERNAL
    }

    /**
     * Defaults: enabled, black, no blur, no offset, opacity 1.
     */
    var isEnabled: Boolean = true
    var level: ShadowLevels = ShadowLevels.CUSTOM
    var position: ShadowPosition = ShadowPosition.EXTERNAL
    var blur: Int = 0
    var color: GBUIColor = GBUIColor(Color.BLACK)
    var opacity: Float = 1f
    var offsetX: Int = 0
    var offsetY: Int = 0
}
