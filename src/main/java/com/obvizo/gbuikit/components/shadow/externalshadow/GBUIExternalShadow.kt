/*
 * Draws a drop shadow behind its children. setShadow converts the shadow's blur and offsets into
 * four pixel margins, applies them as padding, and sets up a fill paint carrying a matching shadow
 * layer. onDraw fills the padded content rectangle with that paint before the children are drawn,
 * so only the shadow layer spills into the padding. Child and padding clipping is turned off so
 * the shadow is not cut at the content edge.
 */
package com.obvizo.gbuikit.components.shadow.externalshadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import kotlin.math.max
import kotlin.math.min

/**
 * GBUIExternalShadow
 * Wrapper that draws a shadow around its content. The content is inset by the room the shadow
 * needs on each side (the shadow margins), which callers can take back with negative margins.
 */
open class GBUIExternalShadow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These mirror the padding applied in setShadow, so callers can read them to offset the inset.
     */
    var shadowMarginLeft: Int = 0
        private set
    var shadowMarginTop: Int = 0
        private set
    var shadowMarginRight: Int = 0
        private set
    var shadowMarginBottom: Int = 0
        private set

    private var shadow: GBUIShadow? = null
    private var shape: GBUIShape = GBUIShape(GBUIShape.ShapeType.SHARP)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val shadowRect = RectF()

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Sets the shadow drawn around the content with the corners of [shape]; a null or disabled
     * shadow removes it.
     *
     * @param extraMargin pixels added to every shadow margin
     */
    fun setShadow(shadow: GBUIShadow?, shape: GBUIShape, extraMargin: Int) {
        this.shape = shape
        // A disabled shadow is stored as null and handled exactly like no shadow.
        this.shadow = shadow?.takeIf { it.isEnabled }

        val current = this.shadow
        if (current != null) {
            val blur = GBUiUtils.convertDpToPixel(current.blur, context)
            val offsetX = GBUiUtils.convertDpToPixel(current.offsetX, context)
            val offsetY = GBUiUtils.convertDpToPixel(current.offsetY, context)
            // Each side needs the blur minus the offset toward it, never less than 0, plus the
            // extra margin. With a 10 px blur, offsets 4 and 6, and an extra 2, this gives left 8,
            // top 6, right 16, bottom 18.
            shadowMarginLeft = max(0, blur - offsetX) + extraMargin
            shadowMarginTop = max(0, blur - offsetY) + extraMargin
            shadowMarginRight = max(0, blur + offsetX) + extraMargin
            shadowMarginBottom = max(0, blur + offsetY) + extraMargin

            // Opacity is clamped to 0 to 1 and scaled to an alpha value that is truncated, so 0.3
            // gives 76.
            val color = ColorUtils.setAlphaComponent(current.color.toInt(), (current.opacity.coerceIn(0f, 1f) * 255).toInt())
            shadowPaint.color = color
            // The radius is kept at 1 px or more because Paint removes the shadow layer when the
            // radius is 0.
            shadowPaint.setShadowLayer(max(blur, 1).toFloat(), offsetX.toFloat(), offsetY.toFloat(), color)
            // Shadow layers on shapes are only drawn in software
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            // With no shadow the padding drops to zero and the paint loses its shadow layer.
            shadowMarginLeft = 0
            shadowMarginTop = 0
            shadowMarginRight = 0
            shadowMarginBottom = 0
            shadowPaint.clearShadowLayer()
        }
        setPadding(shadowMarginLeft, shadowMarginTop, shadowMarginRight, shadowMarginBottom)
        invalidate()
    }

    fun hasMargins(): Boolean {
        return shadowMarginLeft > 0 || shadowMarginTop > 0 || shadowMarginRight > 0 || shadowMarginBottom > 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shadow == null) {
            return
        }
        // The rectangle is the content area inside the shadow padding.
        shadowRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat()
        )
        // Nothing is drawn when the padding leaves no area for the content.
        if (shadowRect.width() <= 0f || shadowRect.height() <= 0f) {
            return
        }
        // The radius is capped at half the shorter side, so the corners cannot overlap. A 100 x 40
        // rectangle with a 30 px shape radius gets 20.
        val radius = min(GBUiUtils.getRadiusForShape(context, shape), min(shadowRect.width(), shadowRect.height()) / 2f)
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint)
    }
}
