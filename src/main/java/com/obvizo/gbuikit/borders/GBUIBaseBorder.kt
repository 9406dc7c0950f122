package com.obvizo.gbuikit.borders

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.obvizo.gbuikit.R

/**
 * GBUIBaseBorder
 * Drawable of a border: a stroke of [getStrokeWidth] pixels around its bounds with
 * [cornerRadius] pixel corners. Set as background of a
 * [com.obvizo.gbuikit.components.background.GBUIBorderView].
 */
open class GBUIBaseBorder(context: Context) : Drawable() {

    /**
     * Defaults to a black anti-aliased stroke with the width from the normal border dimension,
     * until setStroke replaces both.
     */
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.gb_border_normal_width).toFloat()
    }

    /** Corner radius in pixels */
    var cornerRadius: Int = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    fun setStroke(width: Int, color: Int) {
        paint.strokeWidth = width.toFloat()
        paint.color = color
        invalidateSelf()
    }

    protected fun getStrokeWidth(): Float {
        return paint.strokeWidth
    }

    /**
     * The stroke rectangle, inset by half the stroke so the whole line stays inside the bounds.
     */
    protected fun getStrokeRect(): RectF {
        // Example: a 4 px stroke on bounds 0,0,100,40 gives the rectangle 2,2,98,38, so the outer
        // edge of the line meets the bounds exactly.
        val half = paint.strokeWidth / 2f
        return RectF(bounds).apply { inset(half, half) }
    }

    override fun draw(canvas: Canvas) {
        // In STROKE style a width of 0 would draw a one-pixel hairline, so zero or negative widths
        // draw nothing.
        if (paint.strokeWidth <= 0f) {
            return
        }
        val radius = cornerRadius.toFloat()
        canvas.drawRoundRect(getStrokeRect(), radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // Always reported as translucent: only the outline is painted, and alpha and color filter
        // can change it.
        return PixelFormat.TRANSLUCENT
    }
}
