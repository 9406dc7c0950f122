package com.obvizo.v2.core.data.models

/**
 * Margins, in pixels (or dp, as their reader asks).
 */
open class GBMargin {
    /**
     * All four margins start at 0.
     */
    var marginLeft: Int = 0
    var marginTop: Int = 0
    var marginRight: Int = 0
    var marginBottom: Int = 0
}
