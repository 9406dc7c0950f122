/*
 * Paints a block background from one GradientDrawable that holds the fill colour, a 1 dp border
 * and the corner radius. It gives the view a rounded-rectangle outline with the same radius, which
 * shapes the elevation shadow and, when shouldClipOnChild is on, also clips the children.
 * setSettingsShape keeps the drawable and outline radius in step, and setSettingsShadow applies
 * the shape before setting the elevation.
 */
package com.obvizo.v2.core.common.views.background

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * Background of a block from the settings: colour, border and shape (corner radius), with an
 * elevation shadow; its children may be clipped to the shape (shouldClipOnChild).
 */
open class GBBackgroundViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val mDrawable = GradientDrawable()
    /**
     * Shared with the outline provider, which reads it each time the outline is rebuilt.
     */
    private var mRadius = 0f

    var shouldClipOnChild = false
        set(value) {
            field = value
            // clipToOutline clips children to the outline given by the provider set in init.
            clipToOutline = value
        }

    init {
        background = mDrawable
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, mRadius)
            }
        }
    }

    fun setBgColor(color: Int) {
        mDrawable.setColor(color)
    }

    fun setBorderColor(color: Int) {
        mDrawable.setStroke(GBUiUtils.convertDpToPixel(1, context), color)
    }

    fun setSettingsShape(shape: GBSettingsShape?) {
        // A null shape or null radius gives 0, which means square corners.
        mRadius = shape?.getRadiusBasedOnType(false)?.toFloat() ?: 0f
        mDrawable.cornerRadius = mRadius
        // The outline is cached, so without this call the shadow and clip keep the previous
        // radius.
        invalidateOutline()
    }

    fun setSettingsShadow(shadow: GBSettingsShadow?, shape: GBSettingsShape?) {
        setSettingsShape(shape)
        // The shadow's blur in dp becomes the elevation in pixels. A null or disabled shadow gives
        // 0, which removes the shadow.
        elevation = if (shadow != null && shadow.isEnabled) GBUiUtils.convertDpToPixel(shadow.blur, context).toFloat() else 0f
    }
}
