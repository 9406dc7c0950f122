package com.obvizo.gbuikit.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.ColorUtils
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShape
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * GBUiUtils
 * Unit conversions, shapes, screen metrics, keyboard and view tree helpers of the UI kit.
 */
object GBUiUtils {

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5.
     */
    fun convertDpToPixel(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * scaledDensity includes the user's font scale. No rounding: 32px at scale 2 gives 16sp.
     */
    @Suppress("DEPRECATION")
    fun convertPxToSp(context: Context, px: Int): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }

    /**
     * Corner radius in pixels of [shape]: 0 for SHARP, the kit's rounded radius for ROUNDED, a
     * radius that drawables clamp to half of the shorter side for ROUND, and the custom radius (dp)
     * for CUSTOM.
     */
    fun getRadiusForShape(context: Context, shape: GBUIShape): Float {
        return when (shape.shapeType) {
            GBUIShape.ShapeType.SHARP -> 0f
            GBUIShape.ShapeType.ROUNDED -> context.resources.getDimension(R.dimen.gb_border_corner_radius_rounded)
            GBUIShape.ShapeType.ROUND -> context.resources.getDimension(R.dimen.gb_border_corner_radius_round)
            GBUIShape.ShapeType.CUSTOM -> convertDpToPixel(shape.customRadius, context).toFloat()
        }
    }

    /**
     * Radius of the inside of a border of [borderWidth] dp drawn with [shape].
     */
    fun getInnerRadiusForShape(context: Context, shape: GBUIShape, borderWidth: Float): Float {
        // borderWidth is in dp and is converted with the density, never going below 0. A 12px
        // radius with a 2dp border at density 3 gives 6px.
        return max(0f, getRadiusForShape(context, shape) - borderWidth * context.resources.displayMetrics.density)
    }

    /**
     * Outline with the corners of [shape]. A side passed as false is pushed out by the radius, so
     * the two corners on that side are left square: (true, true, true, false) rounds only the top
     * corners.
     */
    @JvmOverloads
    fun createShapeOutlineProvider(
        context: Context,
        shape: GBUIShape,
        left: Boolean = true,
        top: Boolean = true,
        right: Boolean = true,
        bottom: Boolean = true
    ): ViewOutlineProvider {
        val shapeRadius = getRadiusForShape(context, shape)
        return object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width
                val height = view.height
                // The radius is capped at half the shorter side: a 40x100 view with radius 999
                // gets 20.
                val radius = min(shapeRadius, min(width, height) / 2f)
                // SHARP shapes and zero-size views get a plain rectangle.
                if (radius <= 0f) {
                    outline.setRect(0, 0, width, height)
                    return
                }
                // Pushing a side out by more than the radius moves its round corners outside the
                // view. The +1 covers the fraction lost by toInt.
                val offset = radius.toInt() + 1
                outline.setRoundRect(
                    if (left) 0 else -offset,
                    if (top) 0 else -offset,
                    if (right) width else width + offset,
                    if (bottom) height else height + offset,
                    radius
                )
            }
        }
    }

    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        // Returns the drawable's own bitmap, the same object, not a new one.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables without an intrinsic size report -1, which gives a 1x1 bitmap. createBitmap
        // rejects sizes of 0 or less.
        val width = max(1, drawable.intrinsicWidth)
        val height = max(1, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Height of the whole display, system bars included.
     */
    @Suppress("DEPRECATION")
    fun getRealScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // getRealMetrics counts the system bars, which getMetrics leaves out.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    fun getStatusBarHeight(context: Context): Int {
        // Framework dimension looked up by name. An id of 0 means it is absent, so the height is
        // 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, the decor view's token is used instead.
        val token = activity.currentFocus?.windowToken ?: activity.window.decorView.windowToken
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Takes the focus away from whatever view of [view]'s window holds it.
     */
    fun removeAllParentsFocus(view: View) {
        var root: View = view
        // Stops at the topmost View, whose parent is not a View.
        while (root.parent is View) {
            root = root.parent as View
        }
        root.findFocus()?.clearFocus()
    }

    /**
     * Sets clipChildren and clipToPadding of every parent of [view], up to the root.
     */
    fun setAllParentsClips(view: View, enabled: Boolean) {
        var parent = view.parent
        // Reaches every ViewGroup ancestor, the root included.
        while (parent is ViewGroup) {
            parent.clipChildren = enabled
            parent.clipToPadding = enabled
            parent = parent.parent
        }
    }

    /**
     * Sets clipChildren and clipToPadding of the parents of [view], up to and including [untilView].
     */
    fun setParentsClipsUntil(view: View, enabled: Boolean, untilView: View) {
        var parent = view.parent
        while (parent is ViewGroup) {
            parent.clipChildren = enabled
            parent.clipToPadding = enabled
            // untilView itself is changed before stopping. If it is not an ancestor, the walk goes
            // up to the root.
            if (parent === untilView) {
                return
            }
            parent = parent.parent
        }
    }

    /**
     * [color] with [opacity] (0..1) as its alpha.
     */
    fun addOpacityOnColor(color: Int, opacity: Float): GBUIColor {
        // Opacity is clamped to 0..1 and replaces the existing alpha: 0.5 gives 127, truncated.
        return GBUIColor(ColorUtils.setAlphaComponent(color, (opacity.coerceIn(0f, 1f) * 255).toInt()))
    }
}
