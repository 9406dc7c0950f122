package com.obvizo.gbuikit.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * GBUISingleChildView
 * Wrapper view around one child (the wrapped content), laid out as a FrameLayout.
 */
abstract class GBUISingleChildView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
