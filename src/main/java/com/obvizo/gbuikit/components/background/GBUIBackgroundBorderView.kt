package com.obvizo.gbuikit.components.background

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * GBUIBackgroundBorderView
 * A [GBUIBackgroundView] whose single child is a [GBUIBorderView]: the background fills the
 * area, the border is drawn over it and the content goes into [borderView].
 */
open class GBUIBackgroundBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GBUIBackgroundView(context, attrs, defStyleAttr) {

    val borderView: GBUIBorderView = GBUIBorderView(context)

    init {
        // Added in init as the only child: full width, with height following the content placed
        // into borderView, so the border wraps that content.
        addView(borderView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setBorderColor(color: GBUIColor) {
        borderView.setBorderColor(color)
    }

    fun setBorderWidth(width: Int) {
        borderView.setBorderWidth(width)
    }
}
