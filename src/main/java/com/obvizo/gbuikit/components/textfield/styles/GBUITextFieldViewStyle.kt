package com.obvizo.gbuikit.components.textfield.styles

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * GBUITextFieldViewStyle
 * Puts a [GBUIFieldStyle] on the views of a [GBUITextField]. Subclasses decide where the title
 * goes ([applyStyle], [updateTitle]); the states call the update methods with their own values.
 */
abstract class GBUITextFieldViewStyle(protected val textField: GBUITextField, val fieldStyle: GBUIFieldStyle) {

    /** Horizontal padding (dp) inside the box for each field size */
    open val innerHPaddings: Map<GBUITextFieldDimension.FieldSize, Int> = mapOf(
        GBUITextFieldDimension.FieldSize.SMALL to 8,
        GBUITextFieldDimension.FieldSize.MEDIUM to 12,
        GBUITextFieldDimension.FieldSize.LARGE to 16
    )

    /** Vertical padding (dp) inside the box for each field size */
    open val innerVPaddings: Map<GBUITextFieldDimension.FieldSize, Int> = mapOf(
        GBUITextFieldDimension.FieldSize.SMALL to 6,
        GBUITextFieldDimension.FieldSize.MEDIUM to 10,
        GBUITextFieldDimension.FieldSize.LARGE to 14
    )

    /** Width (dp) of the border drawn last, counted in the inner paddings */
    private var borderSize = 0

    /** Text font applied last, also used for the title shown in place of the text */
    private var currentFont: GBUIFont? = null

    /**
     * Lays the title, hint and alignment out for this style.
     */
    open fun applyStyle() {
        // Any alignment other than RIGHT starts the text at START.
        val gravity = if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT) Gravity.END else Gravity.START
        textField.simpleEditText.gravity = gravity or Gravity.CENTER_VERTICAL
        textField.titleInView.gravity = gravity
        textField.titleOutView.gravity = gravity
        textField.animatedHint.gravity = gravity or Gravity.CENTER_VERTICAL
        // The title is copied into three views, so applyStyle() must run again after the title
        // changes.
        textField.titleInView.text = textField.title
        textField.titleOutView.text = textField.title
        textField.animatedHint.text = textField.title
        // Runs last, once the views hold the current title.
        updateTitle()
    }

    /**
     * Shows the title and the hint for the current focus and text.
     */
    abstract fun updateTitle()

    /**
     * updateFont() runs before updateTitleFont() so that the title shown in place of the text
     * takes the text size.
     */
    fun applyDefaultFonts() {
        updateFont(fieldStyle.font)
        updateTitleFont(fieldStyle.titleFont)
        updateHelperFont(fieldStyle.helperFont)
    }

    fun updateFont(font: GBUIFont?) {
        // A null font keeps the one applied before.
        font ?: return
        currentFont = font
        applyFont(textField.simpleEditText, font)
        textField.simpleEditText.setHintTextColor(font.color.getSecondaryColor().toInt())
        // A size of 0 or less keeps the previous size.
        if (font.size > 0f) {
            textField.animatedHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
        }
    }

    fun updateTitleFont(font: GBUIFont?) {
        font ?: return
        applyFont(textField.titleInView, font)
        applyFont(textField.titleOutView, font)
        // The title in place of the text takes its typeface and color from the title font. Its
        // size comes from the text font, so at rest it matches the text it stands for.
        font.typeface?.let { textField.animatedHint.typeface = it }
        textField.animatedHint.setTextColor(font.color.toInt())
        // Before any text font is applied, the size is left as it was.
        currentFont?.takeIf { it.size > 0f }?.let {
            textField.animatedHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.size)
        }
    }

    /**
     * Helper text font; the helper is drawn in the error color while the field is in error.
     */
    fun updateHelperFont(font: GBUIFont?) {
        font ?: return
        applyFont(textField.helperView, font)
        // Outside error, the color just set from the font stays.
        if (textField.isError) {
            textField.helperView.setTextColor(fieldStyle.errorColor.toInt())
        }
    }

    /**
     * Draws the box: [background] color, [border] (drawn in the error color while the field is in
     * error), corners of [shape], and [shadow] around it.
     */
    fun updateFieldShape(shape: GBUIShape, background: GBUIBackgroundV2?, border: GBUIBorderStyleV2?, shadow: GBUIShadow?) {
        val context = textField.context
        val drawable = GradientDrawable()
        // With no background, the box is transparent.
        drawable.setColor(background?.color?.toInt() ?: Color.TRANSPARENT)

        // A given border sets the width, even 0. With no border, the width is 1 dp in error and 0
        // otherwise. The value is kept for onFieldDimensionUpdate().
        borderSize = border?.size ?: if (textField.isError) 1 else 0
        // In error, the error color wins even when no border is given.
        val borderColor = if (textField.isError) fieldStyle.errorColor else border?.color
        // A stroke is drawn only when there is both a color and a width.
        if (borderColor != null && borderSize > 0) {
            drawable.setStroke(GBUiUtils.convertDpToPixel(borderSize, context), borderColor.toInt())
        }
        drawable.cornerRadius = GBUiUtils.getRadiusForShape(context, shape)
        textField.borderBackgroundView.background = drawable

        textField.externalShadowView.setShadow(shadow, shape, 0)
    }

    /**
     * Inner paddings of the box for the field size, plus the border width.
     */
    fun onFieldDimensionUpdate() {
        val context = textField.context
        val fieldSize = fieldStyle.fieldDimension.fieldSize
        // Uses the border width from the last updateFieldShape(), so this must run after it. For
        // example, MEDIUM with a 1 dp border gives 12 + 1 dp on each side and 10 + 1 dp above and
        // below.
        val border = GBUiUtils.convertDpToPixel(borderSize, context)
        // A size missing from an overridden map gets no padding.
        val horizontal = GBUiUtils.convertDpToPixel(innerHPaddings[fieldSize] ?: 0, context) + border
        val vertical = GBUiUtils.convertDpToPixel(innerVPaddings[fieldSize] ?: 0, context) + border
        // Set on the row holding the indicators, so they sit inside the padding too.
        textField.editText.setPadding(horizontal, vertical, horizontal, vertical)
    }

    fun updateLeftIcon(icon: GBUIIcon?) {
        // A null icon or image hides the icon. A null color clears its tint.
        textField.leftIndicator.setIcon(icon?.image?.bitmap, icon?.color?.toInt())
        // Visibility is recomputed because the icon may be the indicator's only content.
        textField.editText.updateIndicatorsVisibility()
    }

    fun updateRightIcon(icon: GBUIIcon?) {
        textField.rightIndicator.setIcon(icon?.image?.bitmap, icon?.color?.toInt())
        textField.editText.updateIndicatorsVisibility()
    }

    protected fun applyFont(textView: TextView, font: GBUIFont) {
        // A null typeface keeps the previous one.
        font.typeface?.let { textView.typeface = it }
        textView.setTextColor(font.color.toInt())
        if (font.size > 0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
        }
    }
}
