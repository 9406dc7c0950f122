package com.obvizo.gbuikit.utils

/**
 * Utils
 * String checks of the UI kit.
 */
object Utils {

    /**
     * True for an empty string as well; only null gives false.
     */
    fun isStringNonNull(value: String?): Boolean {
        return value != null
    }

    /**
     * True for a non-null, non-empty string.
     */
    fun isStringValid(value: String?): Boolean {
        return !value.isNullOrEmpty()
    }
}
