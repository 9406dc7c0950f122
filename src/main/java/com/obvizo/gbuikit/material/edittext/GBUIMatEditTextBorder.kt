package com.obvizo.gbuikit.material.edittext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Region
import android.os.Build
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.borders.GBUIBaseBorder

/**
 * GBUIMatEditTextBorder
 * Outline of a material edit text. While the label sits on the top line, the line is left blank
 * behind it (see [setBlank]).
 */
class GBUIMatEditTextBorder(context: Context) : GBUIBaseBorder(context) {

    private val blankPadding = context.resources.getDimensionPixelSize(R.dimen.gb_border_large_width)

    private var blank = false
    private var blankX = 0
    private var blankWidth = 0

    init {
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.gb_border_corner_radius_rounded)
    }

    /**
     * Leaves (or not) a gap in the top line.
     *
     * @param blank whether the gap is shown
     * @param x start of the gap, from the left of the border
     * @param width width of the gap
     */
    fun setBlank(blank: Boolean, x: Int, width: Int) {
        this.blank = blank
        this.blankX = x
        this.blankWidth = width
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (!blank || blankWidth <= 0) {
            super.draw(canvas)
            return
        }
        // The gap is widened by blankPadding on each side so the line stops short of the label.
        // With blankX 20, width 100 and padding 4, the clip runs from 16 to 124 past bounds.left.
        val left = (bounds.left + blankX - blankPadding).toFloat()
        val right = (bounds.left + blankX + blankWidth + blankPadding).toFloat()
        val top = bounds.top.toFloat()
        // Covers the stroke plus one extra pixel row, so the edge of the stroke is cut out too.
        val bottom = bounds.top + getStrokeWidth() + 1f
        // The clip stays on the canvas until restore, so later drawing is not affected.
        canvas.save()
        // clipOutRect exists from API 26. Before that, a DIFFERENCE clip removes the same
        // rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutRect(left, top, right, bottom)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE)
        }
        super.draw(canvas)
        canvas.restore()
    }
}
