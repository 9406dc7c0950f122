/*
 * Reads a GBUITextField's XML attributes and applies them to the view in one pass, returning at
 * once when there are no attributes. Some attributes go straight to the view or its inner edit
 * text: input type, hint, text, filters, IME options, line limits and typeface. Most of the rest
 * are gathered into one fresh GBUIFieldStyle. At the end that style is handed to a title-in or
 * title-out view style, applyDefaultFonts runs, and the TypedArray is recycled. Later steps read
 * values set by earlier ones, such as the base font, icons, border and shape, so the order of the
 * blocks matters.
 */
package com.obvizo.gbuikit.components.textfield.parser

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.GBUIXMLParser
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Parser for GBUITextField; the view passed in is handed to the GBUIXMLParser base and used below
 * as view.
 */
class GBUITextFieldXMLParser(view: GBUITextField): GBUIXMLParser<GBUITextField>(view) {

    override fun parseXML(attrs: AttributeSet?) {
        // With no attribute set, nothing is read and the view keeps whatever state it already had,
        // including no new viewStyle.
        attrs ?: return

        // Every read below goes through this TypedArray, which must stay open until the recycle
        // call at the end of the method.
        val styleableAttrs = view.context.obtainStyledAttributes(attrs, R.styleable.GBUITextField)
        // Collects style settings from the attributes below; it is applied only when it is passed
        // to the view style near the end.
        val style = GBUIFieldStyle()

        val width = styleableAttrs.getLayoutDimension(
            R.styleable.GBUITextField_android_layout_width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val height = styleableAttrs.getLayoutDimension(
            R.styleable.GBUITextField_android_layout_height,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A 0 dimension is treated as match_parent
        val newHeight = if (height == 0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            height
        }
        val newWidth = if (width == 0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            width
        }

        // The resolved size goes to the inner baseEditText's existing layout params, changed in
        // place, not to the GBUITextField itself.
        val params = view.baseEditText.layoutParams
        params.width = newWidth
        params.height = newHeight

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_inputType)) {
            val inputType = styleableAttrs.getInt(R.styleable.GBUITextField_android_inputType, InputType.TYPE_NULL)
            // An explicit TYPE_NULL is skipped, so the edit text keeps its current input type
            // instead of being set to none.
            if (inputType != InputType.TYPE_NULL) {
                view.simpleEditText.inputType = inputType
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_hint)) {
            view.hint = styleableAttrs.getString(R.styleable.GBUITextField_android_hint) ?: ""
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_text)) {
            view.text = styleableAttrs.getString(R.styleable.GBUITextField_android_text) ?: ""
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_fieldSize)) {
            // Only 1 and 2 are mapped explicitly; 0 and any other number, such as 5, fall through
            // to SMALL.
            val fieldSizeAttribute = styleableAttrs.getInt(R.styleable.GBUITextField_fieldSize, 0)
            val dimension =
                when (fieldSizeAttribute) {
                    1 -> GBUITextFieldDimension.FieldSize.MEDIUM
                    2 -> GBUITextFieldDimension.FieldSize.LARGE
                    else -> GBUITextFieldDimension.FieldSize.SMALL
                }
            style.fieldDimension.fieldSize = dimension
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_textColor)) {
            val color = styleableAttrs.getColorStateList(R.styleable.GBUITextField_android_textColor)
            // Sets the color on the base font; the state fonts built further down start from this
            // font.
            style.font?.color = GBUIColor(color?.defaultColor!!)
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_textAllCaps)) {
            val isAllCaps = styleableAttrs.getBoolean(R.styleable.GBUITextField_android_textAllCaps, false)
            if (isAllCaps) {
                // AllCaps is appended to the existing filter array, so filters already on the edit
                // text stay; a false value removes nothing.
                view.simpleEditText.filters = view.simpleEditText.filters + InputFilter.AllCaps()
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_maxLength)) {
            // The default is used only if the value can't be read as an integer; hasValue has
            // already confirmed the attribute is present.
            val maxLength = styleableAttrs.getInt(R.styleable.GBUITextField_android_maxLength, Int.MAX_VALUE)
            view.maxLength = maxLength
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_imeOptions)) {
            val imeOption = styleableAttrs.getInt(R.styleable.GBUITextField_android_imeOptions, EditorInfo.IME_NULL)
            view.simpleEditText.imeOptions = imeOption
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_singleLine)) {
            val isSingleLine = styleableAttrs.getBoolean(R.styleable.GBUITextField_android_singleLine, false)
            // These line settings go through the GBUITextField properties rather than straight to
            // simpleEditText.
            view.isSingleLine = isSingleLine
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_minLines)) {
            val minLines = styleableAttrs.getInt(R.styleable.GBUITextField_android_minLines, 1)
            view.minLines = minLines
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_maxLines)) {
            val maxLines = styleableAttrs.getInt(R.styleable.GBUITextField_android_maxLines, Int.MAX_VALUE)
            view.maxLines = maxLines
        }

        val fontFamily =
            if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_fontFamily)) styleableAttrs.getString(
                R.styleable.GBUITextField_android_fontFamily
            ) else null
        val typefaceValue =
            if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_typeface)) styleableAttrs.getInt(
                R.styleable.GBUITextField_android_typeface,
                Typeface.NORMAL
            ) else Typeface.NORMAL
        val textStyle =
            if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_textStyle)) styleableAttrs.getInt(
                R.styleable.GBUITextField_android_textStyle,
                Typeface.NORMAL
            ) else Typeface.NORMAL

        // fontFamily may be null, which gives the family named by the typeface attribute.
        // textStyle is applied separately on the edit text and is not stored in style.font.
        val typefaceFamily = when (typefaceValue) {
            // Only 1, 2 and 3 name a family; for example typeface 0 gives null, which
            // Typeface.create turns into the default family.
            1 -> Typeface.SANS_SERIF
            2 -> Typeface.SERIF
            3 -> Typeface.MONOSPACE
            else -> null
        }
        // fontFamily wins over the typeface attribute. With typeface=3 and no fontFamily the
        // result is MONOSPACE, but any fontFamily string replaces it.
        val typeface = if (fontFamily != null) {
            Typeface.create(fontFamily, Typeface.NORMAL)
        } else {
            Typeface.create(typefaceFamily, Typeface.NORMAL)
        }
        style.font?.typeface = typeface
        // setTypeface with a style applies bold or italic on top of the NORMAL typeface, and the
        // platform synthesizes it if the family has no such variant.
        view.simpleEditText.setTypeface(typeface, textStyle)

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_android_textSize)) {
            // The resource default is used only if the value can't be read as a dimension; the
            // pixel result is turned into sp before it is stored in the font.
            val textSize = styleableAttrs.getDimensionPixelSize(
                R.styleable.GBUITextField_android_textSize,
                view.resources.getDimensionPixelSize(R.dimen.gb_edittext_default_font_size)
            )
            style.font?.size = GBUiUtils.convertPxToSp(view.context, textSize)
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_textAlignment)) {
            val fieldAlignment = styleableAttrs.getInt(
                R.styleable.GBUITextField_textAlignment,
                GBUIFieldStyle.FieldAlignment.LEFT.value
            )
            // The stored integer is used as an index into the enum's declaration order, so XML
            // values must follow that order. The LEFT default is used only if the value can't be
            // read as an integer.
            style.fieldAlignment = GBUIFieldStyle.FieldAlignment.values()[fieldAlignment]
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_inactiveStateTextColor)) {
            val inactiveColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_inactiveStateTextColor)
            if (inactiveColor != null) {
                // The state font is built lazily from the base font. Because this runs after text
                // color, typeface and size are set on style.font, it starts from those values, and
                // only its color is replaced. If style.font is null, the state font stays null and
                // the color is dropped.
                if (style.inactiveState.font == null) {
                    style.inactiveState.font = style.font?.let { GBUIFont(it) }
                }
                style.inactiveState.font?.color = GBUIColor(inactiveColor.defaultColor)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_focusStateTextColor)) {
            val focusedTextColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_focusStateTextColor)
            if (focusedTextColor != null) {
                // Same lazy build from the base font as the inactive state, here for the focused
                // state.
                if (style.focusStyle.font == null) {
                    style.focusStyle.font = style.font?.let { GBUIFont(it) }
                }
                style.focusStyle.font?.color = GBUIColor(focusedTextColor.defaultColor)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_completeStateTextColor)) {
            val completeTextColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_completeStateTextColor)
            if (completeTextColor != null) {
                // Same pattern for the complete state.
                if (style.completeStyle.font == null) {
                    style.completeStyle.font = style.font?.let { GBUIFont(it) }
                }
                style.completeStyle.font?.color = GBUIColor(completeTextColor.defaultColor)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_disabledStateTextColor)) {
            val disabledColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_disabledStateTextColor)
            if (disabledColor != null) {
                // Same pattern for the disabled state.
                if (style.disableStyle.font == null) {
                    style.disableStyle.font = style.font?.let { GBUIFont(it) }
                }
                style.disableStyle.font?.color = GBUIColor(disabledColor.defaultColor)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_errorColor)) {
            val errorColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_errorColor)
            if (errorColor != null) {
                style.errorColor = GBUIColor(errorColor.defaultColor)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorTextLeft)) {
            val leftText = styleableAttrs.getText(R.styleable.GBUITextField_indicatorTextLeft)
            // An empty string leaves the indicator text unset.
            if (leftText.isNotEmpty()) {
                view.editText.setLeftText(leftText.toString())
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorTextRight)) {
            val rightText = styleableAttrs.getText(R.styleable.GBUITextField_indicatorTextRight)
            if (rightText.isNotEmpty()) {
                view.editText.setRightText(rightText.toString())
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorIconLeft)) {
            val iconLeftResID = styleableAttrs.getResourceId(R.styleable.GBUITextField_indicatorIconLeft, 0)
            // A resource id of 0 means there is no resource, so no icon is built. A new icon
            // starts black until the color block below replaces that.
            if (iconLeftResID != 0) {
                style.iconLeft = GBUIIcon(
                    GBUIColor(Color.BLACK),
                    GBUIImage(GBUiUtils.drawableToBitmap(ContextCompat.getDrawable(view.context, iconLeftResID))!!)
                )
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorLeftColor)) {
            val tintColorLeft = styleableAttrs.getColorStateList(R.styleable.GBUITextField_indicatorLeftColor)
            // The tint goes to the indicator's text view whether or not an icon exists.
            view.leftIndicator.textView.setTextColor(tintColorLeft)

            // This runs after the icon block, so it can recolor a newly created left icon; with no
            // icon, only the text color changes.
            style.iconLeft?.color = GBUIColor(tintColorLeft?.defaultColor!!)
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorIconRight)) {
            val iconRightResID = styleableAttrs.getResourceId(R.styleable.GBUITextField_indicatorIconRight, 0)
            if (iconRightResID != 0) {
                // Same as the left icon: resource id 0 is skipped and the color starts black.
                style.iconRight = GBUIIcon(
                    GBUIColor(Color.BLACK),
                    GBUIImage(GBUiUtils.drawableToBitmap(ContextCompat.getDrawable(view.context, iconRightResID))!!)
                )
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_indicatorRightColor)) {
            val tintColorRight = styleableAttrs.getColorStateList(R.styleable.GBUITextField_indicatorRightColor)
            view.rightIndicator.textView.setTextColor(tintColorRight)

            // Recolors the right icon only if the block above created it.
            style.iconRight?.color = GBUIColor(tintColorRight?.defaultColor!!)
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_backgroundColor)) {
            val backgroundColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_backgroundColor)
            style.backgroundStyle = GBUIBackgroundV2(GBUIColor(backgroundColor?.defaultColor!!))
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_borderColor)) {
            val borderColor = styleableAttrs.getColorStateList(R.styleable.GBUITextField_borderColor)
            // Border color and width each create the border style if it is missing and otherwise
            // update it, so either attribute can appear alone.
            if (style.borderStyle == null) {
                style.borderStyle = GBUIBorderStyleV2(GBUIColor(borderColor?.defaultColor!!))
            } else {
                style.borderStyle?.color = GBUIColor(borderColor?.defaultColor!!)
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_borderWidth)) {
            // The pixel value is divided by the system display density to get dp, then truncated
            // by toInt. For example, 3 px at density 2.0 gives 1.5 and stores 1.
            val borderWidth = styleableAttrs.getDimension(R.styleable.GBUITextField_borderWidth, 1f) / Resources
                .getSystem()
                .displayMetrics.density
            if (style.borderStyle == null) {
                style.borderStyle = GBUIBorderStyleV2(borderWidth.toInt())
            } else {
                style.borderStyle?.size = borderWidth.toInt()
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_shape)) {
            when (styleableAttrs.getInt(R.styleable.GBUITextField_shape, 0)) {
                // Values 0 to 3 pick a shape type; any other value leaves the current fieldShape
                // as it is.
                0 -> style.fieldShape = GBUIShape(GBUIShape.ShapeType.SHARP)
                1 -> style.fieldShape = GBUIShape(GBUIShape.ShapeType.ROUNDED)
                2 -> style.fieldShape = GBUIShape(GBUIShape.ShapeType.ROUND)
                3 -> style.fieldShape = GBUIShape(GBUIShape.ShapeType.CUSTOM)
                else -> {}
            }
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_borderRadius)) {
            // This runs after the shape block, so the radius lands on whichever shape was chosen.
            // For example, 10.5 px at density 2.0 gives 5.25 and stores 5.
            style.fieldShape.customRadius = (styleableAttrs.getDimension(R.styleable.GBUITextField_borderRadius, 0f) / Resources
                .getSystem()
                .displayMetrics.density).toInt()
        }

        if (styleableAttrs.hasValue(R.styleable.GBUITextField_titleText)) {
            view.title = styleableAttrs.getString(R.styleable.GBUITextField_titleText).toString()
        }

        // A viewStyle of 0 gives the title-in style; any other value, or no attribute, gives
        // title-out. Both receive the style built above, so all style changes must come before
        // this.
        view.viewStyle =
            if (styleableAttrs.hasValue(R.styleable.GBUITextField_viewStyle)) {
                if (styleableAttrs.getInt(R.styleable.GBUITextField_viewStyle, 1) == 0) {
                    GBUITextFieldTitleInStyle(view, style)
                } else {
                    GBUITextFieldTitleOutStyle(view, style)
                }
            } else {
                GBUITextFieldTitleOutStyle(view, style)
            }

        // The !! follows a direct assignment, so viewStyle is non-null here; the fonts are applied
        // only after the view style exists.
        view.viewStyle!!.applyDefaultFonts()

        // Returns the TypedArray to the system; no attribute may be read after this call.
        styleableAttrs.recycle()
    }
}
