package com.obvizo.gbuikit.utils

/**
 * GBUIDimension
 * A width and a height, in pixels.
 */
data class GBUIDimension(val w: Int, val h: Int)
