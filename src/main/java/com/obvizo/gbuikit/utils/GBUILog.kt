package com.obvizo.gbuikit.utils

import android.util.Log

/**
 * GBUILog
 * Debug logs of the UI kit.
 */
object GBUILog {

    /**
     * The tag may be null and is passed to Log.d as is.
     */
    fun d(tag: String?, message: String) {
        Log.d(tag, message)
    }
}
