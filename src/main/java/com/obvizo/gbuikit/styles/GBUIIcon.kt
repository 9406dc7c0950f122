package com.obvizo.gbuikit.styles

/**
 * GBUIIcon
 * An image drawn tinted with [color].
 */
class GBUIIcon(var color: GBUIColor, val image: GBUIImage)
