package com.obvizo.gbuikit.styles

import android.graphics.Bitmap

/**
 * GBUIImage
 * A bitmap used by the UI kit components.
 */
class GBUIImage(val bitmap: Bitmap)
