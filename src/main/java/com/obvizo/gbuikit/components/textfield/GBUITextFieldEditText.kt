package com.obvizo.gbuikit.components.textfield

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * GBUITextFieldEditText
 * Inside of a [GBUITextField]'s box: the left indicator, the title shown inside the box
 * ([titleInView]) above the edit text ([simpleEditText]), the title shown in place of the empty
 * text ([animatedHint]) and the right indicator.
 */
class GBUITextFieldEditText(context: Context) : LinearLayout(context) {

    /**
     * Added first so it sits at the start of the row, before the text column and the right
     * indicator.
     */
    val leftIndicator: GBUITextFieldIndicator = GBUITextFieldIndicator(context)
    val rightIndicator: GBUITextFieldIndicator = GBUITextFieldIndicator(context)
    val titleInView: TextView = TextView(context)
    val simpleEditText: AppCompatEditText = AppCompatEditText(context)
    val animatedHint: TextView = TextView(context)

    /** When true the indicators keep the visibility set from outside */
    var disableIndicatorsAutoVisibilitySet: Boolean = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // For example, the 8 dp spacing at density 2.0 gives 16 px. The conversion truncates
        // toward zero.
        val indicatorSpacing = (INDICATOR_SPACING_DP * resources.displayMetrics.density).toInt()

        addView(leftIndicator, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginEnd = indicatorSpacing
        })

        val textColumn = LinearLayout(context)
        textColumn.orientation = VERTICAL
        titleInView.visibility = GONE
        textColumn.addView(titleInView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Background and padding are removed so the typed text lines up with the title above it;
        // the box's paddings alone set the inset.
        simpleEditText.background = null
        simpleEditText.setPadding(0, 0, 0, 0)
        textColumn.addView(simpleEditText, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val center = FrameLayout(context)
        center.addView(textColumn, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        animatedHint.visibility = GONE
        animatedHint.maxLines = 1
        // Overlaid on the text column in the same frame and centred vertically, so it covers the
        // empty edit text.
        center.addView(animatedHint, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        // A zero width with weight 1 gives the centre all the width the two indicators leave.
        addView(center, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        addView(rightIndicator, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = indicatorSpacing
        })

        // Both indicators start empty, so this hides them until a text or an icon is set.
        updateIndicatorsVisibility()
    }

    /** The field the user types in. */
    fun getEditText(): EditText = simpleEditText

    fun setLeftText(text: String) {
        leftIndicator.setText(text)
        updateIndicatorsVisibility()
    }

    fun setRightText(text: String) {
        rightIndicator.setText(text)
        updateIndicatorsVisibility()
    }

    /**
     * Shows an indicator only when it has an icon or a text, unless
     * [disableIndicatorsAutoVisibilitySet] is set.
     */
    fun updateIndicatorsVisibility() {
        // Texts still change while this is set; only their visibility is left alone.
        if (disableIndicatorsAutoVisibilitySet) {
            return
        }
        leftIndicator.visibility = if (leftIndicator.hasContent()) VISIBLE else GONE
        rightIndicator.visibility = if (rightIndicator.hasContent()) VISIBLE else GONE
    }

    companion object {
        private const val INDICATOR_SPACING_DP = 8
    }
}
