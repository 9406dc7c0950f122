/*
 * Lets a web view's own scrolling be switched off; the scroll bars follow the same flag. While it
 * is off, over-scroll requests are refused and move touches are not handled by the web view.
 */
package com.obvizo.v2.core.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Plugin web view of the HTML widgets: its own scrolling can be turned off so that the home list
 * scrolls over it.
 */
class WidgetHtmlWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PluginWebView(context, attrs, defStyleAttr) {

    private var mScrollEnabled = true

    fun setScrollEnabled(scrollEnabled: Boolean) {
        mScrollEnabled = scrollEnabled
        isVerticalScrollBarEnabled = scrollEnabled
        isHorizontalScrollBarEnabled = scrollEnabled
    }

    /**
     * Returning false skips the base over-scroll handling entirely while scrolling is off.
     */
    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean =
        if (mScrollEnabled) super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
        else false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_MOVE is dropped, so down and up events still reach the page and taps keep
        // working. A null event goes to super.
        if (!mScrollEnabled && event?.actionMasked == MotionEvent.ACTION_MOVE) {
            return false
        }
        return super.onTouchEvent(event)
    }
}
