package com.obvizo.gbuikit.components.background

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * GBUIBorderView
 * Wrapper view to apply border to a view.
 *
 * Extend [GBUISingleChildView].
 */
open class GBUIBorderView : GBUISingleChildView {

    enum class BorderType {
        SQUARE, ROUNDED, SQUAREROUNDED
    }

    private var borderStyle: GBUIBorderStyle = GBUIBorderStyle()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Software layer rendering is switched on for every instance when it is built.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Set an new border style to the view.
     *
     * Will keep [this.borderStyle] to apply the style.
     *
     * @param border The [GBUIBaseBorder] to configure the border style.
     */
    fun setBorder(border: GBUIBaseBorder) {
        setBorder(border, this.borderStyle)
    }

    /**
     * Set an new border style to the view.
     *
     * @param border The [GBUIBaseBorder] to configure the border style.
     * @param borderStyle The [GBUIBorderStyle] to apply the style.
     */
    fun setBorder(border: GBUIBaseBorder, borderStyle: GBUIBorderStyle) {
        this.borderStyle = borderStyle

        // The border drawable becomes the view's background, and the padding of the border width
        // keeps the child from covering the stroke.
        setBackground(border)

        val borderWidth = borderStyle.borderWidth

        // Equal padding on all four sides, e.g. a width of 2 insets the child by 2 on each edge.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    /**
     * Set a new border style to the view.
     *
     * @param borderStyle The [GBUIBorderStyle] to apply the style.
     */
    fun setBorderStyle(borderStyle: GBUIBorderStyle) {
        this.borderStyle = borderStyle

        // Only a GBUIBaseBorder background picks up the new style; otherwise the style is stored
        // and used by later setBorder calls.
        val background = background

        // Padding is not updated here, so a width change through this method leaves the old inset.
        if (background is GBUIBaseBorder) {
            background.setStroke(borderStyle.borderWidth, borderStyle.color.toInt())
            background.cornerRadius = borderStyle.cornerRadius
        }
    }

    /**
     * Set a new border color in the [GBUIBorderStyle].
     *
     * @param color Color to set to the new border
     */
    fun setBorderColor(color: GBUIColor) {
        this.borderStyle.color = color

        val border = background

        if (border is GBUIBaseBorder) {
            border.setStroke(this.borderStyle.borderWidth, color.toInt())
        }
    }

    /**
     * Set a new border width in the [GBUIBorderStyle].
     * Must be superior to zero.
     *
     * @param width Width to set to the new border
     */
    fun setBorderWidth(width: Int) {
        // Zero or negative widths are ignored completely, including the stored style.
        if (width > 0) {
            this.borderStyle.borderWidth = width

            val border = background

            // Padding follows the width only when a border drawable is present.
            if (border is GBUIBaseBorder) {
                border.setStroke(width, this.borderStyle.color.toInt())
                setPadding(width, width, width, width)
            }
        }
    }

    /**
     * Set a new border radius in the [GBUIBorderStyle].
     *
     * @param radius Radius to set to the new border
     */
    fun setBorderRadius(radius: Int) {
        // The radius is stored even with no border, so a later setBorder(border) call applies it
        // through the kept style.
        this.borderStyle.cornerRadius = radius

        val border = background

        if (border is GBUIBaseBorder) {
            border.cornerRadius = radius
        }
    }
}
