/*
 * Wraps a material-style edit text and applies font settings to its inner edit text and hint view.
 * It also turns quick taps into clicks and adjusts the background margins and field alignment.
 * Assigning settingsFont sets the text color, then resets both text sizes from one dimension
 * resource.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class GBMatEditText : GBUIMatEditText {

    var settingsFont: GBSettingsFont = GBSettingsFont(null)
        set(value) {
            field = value
            // A selected color of 0 means a single plain color is applied for every state;
            // otherwise a state list is built.
            if (field.getSelectedColor() != 0) {
                // Each state row pairs by index with the entry in colors, and ColorStateList uses
                // the first row that matches the view's current state, so the row order decides
                // which color wins.
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected)
                )

                val colors = intArrayOf(
                    field.getColor(),
                    field.getColor(),
                    field.getColor(),
                    field.getSelectedColor(),
                    field.getSelectedColor()
                )
                editText.setTextColor(ColorStateList(states, colors))
            } else {
                editText.setTextColor(field.getColor())
            }
            // The size comes from the dimension resource in pixels, not from the font settings, so
            // the edit text and hint always share the same size.
            editText.run {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
                )
            }
            hintView.run {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
                )
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // An up event less than 200 ms after its down counts as a tap. For example, down at 1000
        // and up at 1150 gives 150 and calls performClick. Any other event returns false, so
        // children keep receiving touches.
        if (ev != null && ev.action == MotionEvent.ACTION_UP && ev.eventTime - ev.downTime < 200) {
            return performClick()
        }
        return false
    }

    /**
     * This assumes the background view's params are MarginLayoutParams; any other type throws
     * ClassCastException. The value is written into the existing params with no layout request
     * here.
     */
    fun setLeftMargin(leftMargin: Int) {
        (backgroundView.layoutParams as ViewGroup.MarginLayoutParams).run {
            this.leftMargin = leftMargin
        }
    }

    fun setRightMargin(rightMargin: Int) {
        (backgroundView.layoutParams as ViewGroup.MarginLayoutParams).run {
            this.rightMargin = rightMargin
        }
    }

    /**
     * Only the left-to-right branch also forces the layout direction; the right-to-left branch
     * changes alignment alone.
     */
    fun setRTL(isRTL: Boolean) {
        if (isRTL) {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.RIGHT
        } else {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
            this.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }
}
