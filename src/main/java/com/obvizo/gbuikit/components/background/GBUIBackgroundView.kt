/*
 * Wraps a single child in a styled background driven by a GBUIBackground. The constructor installs
 * the default drawable, and setBackground(GBUIBackground) then clears it, swaps in a caller
 * drawable, or recolors and reshapes it. The last style applied is kept so setBackgroundRadius can
 * check its type later.
 */
package com.obvizo.gbuikit.components.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.styles.GBUIBackground

/**
 * GBUIBackgroundView
 * Wrapper view to apply background style.
 *
 * Extend [GBUISingleChildView].
 */
open class GBUIBackgroundView : GBUISingleChildView {

    /**
     * Null until setBackground(GBUIBackground) runs, so setBackgroundRadius does nothing before
     * that.
     */
    private var background: GBUIBackground? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setBackground(ContextCompat.getDrawable(context, R.drawable.gb_background_default))
    }

    /**
     * Set an new background style to the view.
     *
     * @param background The [GBUIBackground] to configure the background style.
     */
    @JvmOverloads
    fun setBackground(background: GBUIBackground, drawable: Drawable? = null) {
        this.background = background

        // For CUSTOM with a null drawable, the current background stays as it is.
        if (background.backgroundType == GBUIBackground.BackgroundType.CUSTOM) {
            drawable?.let {
                setBackground(it)
            }
        } else if (background.backgroundType == GBUIBackground.BackgroundType.NONE) {
            // The cast picks the platform Drawable overload over this class's GBUIBackground one.
            setBackground(null as Drawable?)
        } else {
            // mutate() keeps these radius and color changes from reaching other views that share
            // the same drawable state.
            val bg = getBackground()?.mutate() ?: ContextCompat.getDrawable(context, R.drawable.gb_background_default)?.mutate()

            // If the drawable is not a GradientDrawable, only the stored style changes.
            if (bg is GradientDrawable) {
                // Types other than SQUAREROUNDED and ROUNDED keep the drawable's current corner
                // radius.
                when (background.backgroundType) {
                    GBUIBackground.BackgroundType.SQUAREROUNDED ->
                        bg.cornerRadius = resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
                    GBUIBackground.BackgroundType.ROUNDED -> bg.cornerRadius = resources.getDimension(R.dimen.gb_border_corner_radius_rounded)
                    else -> {
                    }
                }

                bg.setColor(background.color.toInt())

                setBackground(bg)
            }
        }
    }

    fun setBackgroundRadius(radius: Int) {
        // Only CUSTOM backgrounds with a positive radius are changed; the radius is applied
        // only when the current background is a GradientDrawable.
        if (background?.backgroundType === GBUIBackground.BackgroundType.CUSTOM && radius > 0) {
            background?.setBackgroundRadius(radius)
            (getBackground() as? GradientDrawable)?.cornerRadius = radius.toFloat()
        }
    }
}
