package com.obvizo.gbuikit.styles.v2

import com.obvizo.gbuikit.styles.GBUIColor

/**
 * GBUIBackgroundV2
 * Fill color of a field.
 */
class GBUIBackgroundV2(var color: GBUIColor)
