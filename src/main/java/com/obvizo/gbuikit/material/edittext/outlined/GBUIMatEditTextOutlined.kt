/*
 * Implements the outlined edit text style: a rounded normal-width border, no background, and three
 * states keyed 0 (normal), 1 (selected) and 2 (disabled). All three states share one animation
 * handler that drives the hint view. init turns off clipping on the edit text and on every parent
 * of the hint, so the hint can still be drawn when moved outside its bounds. getHintDimensions
 * measures the hint at the scaled text size and returns a GBUIDimension, the type the label
 * animations accept as labelDim.
 */
package com.obvizo.gbuikit.material.edittext.outlined

import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBAnimationHandler
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils

class GBUIMatEditTextOutlined(editText: GBUIMatEditText) : GBUIMatEditTextStyle(editText) {

    private val scaledTextSize: Float
    private val minHintHeight: Int

    internal var isLabelScaled: Boolean = false

    init {
        // Both sizes are read once, in pixels, when the style is built.
        scaledTextSize = editText.getResources().getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize).toFloat()

        minHintHeight = editText.getResources().getDimensionPixelSize(R.dimen.gb_edittext_hint_height)
    }

    override fun init() {
        matEditText.get()?.clipChildren = false
        matEditText.get()?.clipToPadding = false
        matEditText.get()?.hintView?.let { GBUiUtils.setAllParentsClips(it, false) }
    }

    override fun getGBBorderStyle(): GBUIBorderStyle {
        val resources = matEditText.get()?.resources
        // The edit text must still be reachable here; if it has been collected, the !! throws a
        // NullPointerException.
        return GBUIBorderStyle(resources!!.getDimensionPixelSize(R.dimen.gb_border_normal_width),
                resources.getDimensionPixelSize(R.dimen.gb_border_corner_radius_rounded))
    }

    override fun getGBBackground(): GBUIBackground {
        return GBUIBackground(GBUIBackground.BackgroundType.NONE)
    }

    override fun getGBBorder(): GBUIBaseBorder {
        val context = matEditText.get()?.context
        // Same rule as above: a collected edit text makes the !! throw.
        return GBUIMatEditTextBorder(context!!)
    }

    override fun getGBStates(): SparseArray<GBUIState> {
        val gbStates = SparseArray<GBUIState>()
        val editText : GBUITextView? = matEditText.get()?.hintView
        // One handler is shared by all three states. It is null when there is no hint view, and
        // the states then receive that null.
        val animationHandler = if (editText != null) GBAnimationHandler(editText) else null

        // Keys 0, 1 and 2 are the ones areStatesValid requires.
        gbStates.put(0, GBUIMatEditTextOutlinedNormalState(matEditText.get(), this, animationHandler))

        gbStates.put(1, GBUIMatEditTextOutlinedSelectedState(matEditText.get(), this, animationHandler))

        gbStates.put(2, GBUIMatEditTextOutlinedDisabledState(matEditText.get(), this, animationHandler))

        return gbStates
    }


    internal fun getHintDimensions(hintView: GBUITextView) : GBUIDimension {
        val viewWidth = hintView.viewWidth
        val hintValue = hintView.text.toString()
        val paint = Paint()
        val bounds = Rect()

        paint.textSize = scaledTextSize
        paint.typeface = hintView.typeface

        paint.getTextBounds(hintValue, 0, hintValue.length, bounds)

        // Width is capped at the hint view's width: text 120 px wide in a 100 px view gives 100.
        // Height is the top padding plus half the font's ascent-to-descent span, for example 8 +
        // (10 + 30) / 2 = 28.
        return GBUIDimension(
                if (bounds.width() < viewWidth) bounds.width() else viewWidth,
                (hintView.paddingTop + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2).toInt())
    }
}
