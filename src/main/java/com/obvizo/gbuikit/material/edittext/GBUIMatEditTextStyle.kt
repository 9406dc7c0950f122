/*
 * Holds the shared base for GBUIMatEditText styles. Subclasses supply the per-state objects,
 * border, border style, background and an init hook. This class keeps only a weak reference to the
 * edit text, so every helper goes through matEditText.get() and must cope with the view having
 * been collected. isRTL combines the view's layout direction with its field alignment, and
 * areStatesValid checks the state keys that subclasses fill in.
 */
package com.obvizo.gbuikit.material.edittext

import android.util.SparseArray
import android.view.View

import androidx.core.view.ViewCompat

import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIBorderStyle

import java.lang.ref.WeakReference

abstract class GBUIMatEditTextStyle(editText: GBUIMatEditText) {

    enum class FieldAlignment constructor(val value: Int) {
        UNKNOWN(-1),
        LEFT(0),
        RIGHT(1);

        companion object {

            /**
             * Maps 0 to LEFT and 1 to RIGHT; any other number, including -1, yields UNKNOWN.
             */
            fun getFieldAlignmentFromValue(value: Int): FieldAlignment {
                return when (value) {
                    LEFT.value -> LEFT
                    RIGHT.value -> RIGHT
                    else -> UNKNOWN
                }
            }
        }
    }

    abstract fun getGBStates(): SparseArray<GBUIState>

    abstract fun getGBBorderStyle(): GBUIBorderStyle

    abstract fun getGBBorder(): GBUIBaseBorder

    abstract fun getGBBackground(): GBUIBackground

    protected val matEditText: WeakReference<GBUIMatEditText>

    /**
     * Starts false, but the init block sets it to true, so a new style animates until a caller
     * turns this off.
     */
    var shouldAnimate: Boolean = false
        set

    init {
        matEditText = WeakReference(editText)
        shouldAnimate = true
    }

    // Text runs right-to-left when the layout direction and the field alignment disagree
    fun isRTL(): Boolean {
        // Example: a resolved RTL layout with LEFT alignment gives true, and so does an LTR layout
        // with RIGHT alignment; matching pairs give false.
        return if (matEditText.get() != null && ViewCompat.isLayoutDirectionResolved(matEditText.get() as GBUIMatEditText)) {
            if (ViewCompat.getLayoutDirection(matEditText.get() as GBUIMatEditText) == View.LAYOUT_DIRECTION_RTL
                    && (matEditText.get() as GBUIMatEditText).fieldAlignment != GBUIMatEditTextStyle.FieldAlignment.RIGHT)
                true
            else (matEditText.get() as GBUIMatEditText).fieldAlignment == GBUIMatEditTextStyle.FieldAlignment.RIGHT && ViewCompat.getLayoutDirection(
                matEditText.get() as GBUIMatEditText) != View.LAYOUT_DIRECTION_RTL
        } else {
            // Before the direction is resolved, only a RIGHT alignment counts. If the view is
            // gone, the null alignment never equals RIGHT, so the result is false.
            matEditText.get()?.fieldAlignment == GBUIMatEditTextStyle.FieldAlignment.RIGHT
        }
    }

    fun areStatesValid(): Boolean {
        val states = getGBStates()
        // Only the presence of keys 0, 1 and 2 is checked; extra keys are allowed and the values
        // are not inspected.
        return (states.contains(0) &&
                states.contains(1) &&
                states.contains(2))
    }

    abstract fun init()

}
