/*
 * Builds a checkbox drawable for the login form and the login terms text. Its checked state shows
 * the bundled checkbox bitmap scaled to a size-by-size square. Its default state is a white square
 * with 2dp rounded corners and a 1dp stroke. A private StateListDrawable subclass tints the
 * checked image with onColor through a color filter whenever the state changes.
 */
package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages

object LoginV3Utils {

    /**
     * For checkbox.
     * @param onColor will change the color of the form checkbox on
     */
    fun createCheckboxDrawable(c: Context, onColor : Int, strokeColor : Int, size : Int): StateListDrawable {
        val drawable = CheckBoxStateDrawable(onColor)

        drawable.addState(intArrayOf(android.R.attr.state_checked), createFieldCheckboxOnStateDrawable(c, size))
        // The empty state set matches every state, so it has to be added after the checked entry;
        // added first it would always be picked.
        drawable.addState(intArrayOf(), createFieldCheckboxOffStateDrawable(c, strokeColor, size))

        return drawable
    }

    private fun createFieldCheckboxOnStateDrawable(context: Context, size: Int): Drawable {
        val resources = context.resources
        // The cast requires the resource to load as a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        val bd = resources.getDrawable(R.drawable.form_checkbox_on) as BitmapDrawable
        val bitmap = Bitmap.createScaledBitmap(bd.bitmap, size, size, true)
        // DENSITY_NONE makes the scaled bitmap draw at exactly size pixels, with no further
        // density scaling.
        bitmap.density = Bitmap.DENSITY_NONE
        return BitmapDrawable(resources, bitmap)
    }

    private fun createFieldCheckboxOffStateDrawable(context: Context, strokeColor : Int, size: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = UiUtils.convertDpToPixel(2.0f, context).toFloat()
        drawable.setStroke(UiUtils.convertDpToPixel(1.0f, context), strokeColor)
        drawable.setColor(Color.WHITE)
        // Giving the off state the same intrinsic size as the scaled bitmap keeps the checkbox
        // from resizing when toggled.
        drawable.setSize(size, size)
        return drawable
    }

    fun getLoginSpannableTerms(): SpannableStringBuilder {
        // Combines the terms sentence with the terms-of-service and privacy strings from Languages
        // into one spannable.
        return Utils.getSpannableTerms(Languages.getLoginV3Terms(),Languages.getLoginV3TOS(),Languages.getLoginV3Privacy());
    }

    private class CheckBoxStateDrawable constructor(val onColor : Int) : StateListDrawable(){
        override fun onStateChange(stateSet: IntArray): Boolean {
            // Each entry sets or clears the filter in turn, so the last entry processed decides
            // the outcome; an empty set leaves the filter unchanged.
            for (state in stateSet) {
                if (state == android.R.attr.state_checked) {
                    super.setColorFilter(onColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    super.clearColorFilter()
                }
            }
            return super.onStateChange(stateSet)
        }

        /**
         * Reporting stateful makes the host view pass checked changes to onStateChange.
         */
        override fun isStateful(): Boolean {
            return true
        }
    }
}
