package com.obvizo.gbuikit.components.textview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * GBUITextView
 * Text view that keeps its own text size ([viewTextSize], in sp) while animations change the
 * drawn size through [animTextSize].
 */
open class GBUITextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Text size set on the view, in sp */
    var viewTextSize: Float = 0f
        private set

    val viewWidth: Int
        get() = width

    init {
        // Starts from the size the super constructor left, taken from the theme or attributes.
        viewTextSize = currentSizeInSp()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // Every size set from outside, in any unit, is stored here in sp.
        viewTextSize = currentSizeInSp()
    }

    /**
     * Draws the text at [size] sp, leaving [viewTextSize] unchanged.
     */
    fun animTextSize(size: Float) {
        // Calls super directly so the override does not store the animated size. viewTextSize
        // stays the size to return to.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    @Suppress("DEPRECATION")
    private fun currentSizeInSp(): Float {
        // sp = px / scaledDensity. For example, 32 px at a scaled density of 2.0 gives 16 sp.
        return textSize / resources.displayMetrics.scaledDensity
    }
}
