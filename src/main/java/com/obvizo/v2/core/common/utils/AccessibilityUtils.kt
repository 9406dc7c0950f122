package com.obvizo.v2.core.common.utils

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

class AccessibilityUtils {
    companion object {
        /** Has the screen reader (when on) speak the text, e.g. the title of the page swiped to. */
        fun announceAccessibilityEvent(context: Context, text: String?) {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
            if (!manager.isEnabled || text.isNullOrEmpty()) {
                return
            }
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }
    }
}
