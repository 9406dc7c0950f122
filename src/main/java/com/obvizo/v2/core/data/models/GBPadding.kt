package com.obvizo.v2.core.data.models

/**
 * Paddings, in pixels, that View.setPadding(GBPadding) applies to a view.
 */
interface GBPadding {
    /**
     * These are read-only here; implementations decide where the values come from.
     */
    val paddingLeft: Int
    val paddingTop: Int
    val paddingRight: Int
    val paddingBottom: Int
}
