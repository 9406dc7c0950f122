package com.obvizo.v2.core.common.utils

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * Bridge "AnchorsInterface" of the content web views: a tap on a link to an anchor of the page
 * gives the anchor's position (css pixels), handed on in screen pixels to scroll the view holding the page.
 */
class AnchorsJavascriptInterface(private val listener: AnchorClickListener) {

    fun interface AnchorClickListener {
        fun onAnchorClicked(scrollY: Int)
    }

    @JavascriptInterface
    fun scrollTo(cssY: Int) {
        val y = (cssY * Resources.getSystem().displayMetrics.density).toInt()
        Handler(Looper.getMainLooper()).post { listener.onAnchorClicked(y) }
    }
}
