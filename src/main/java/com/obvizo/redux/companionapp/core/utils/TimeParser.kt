package com.obvizo.redux.companionapp.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeParser {

    /**
     * @param timestamp milliseconds since the epoch
     * @return the local time with milliseconds, e.g. "14:03:27.512"; empty for 0 (not set)
     */
    fun timestampParser(timestamp: Long): String {
        // Negative timestamps also give an empty string.
        if (timestamp <= 0) {
            return ""
        }
        // Uses the device time zone. A new formatter is made on each call because SimpleDateFormat
        // is not thread-safe.
        return SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(timestamp))
    }
}
