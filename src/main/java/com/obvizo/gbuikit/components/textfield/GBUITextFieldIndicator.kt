/*
 * Holds an optional icon and an optional text side by side, vertically centered, and shows each
 * child only while it has content. setText and setIcon switch each child's visibility, and
 * hasContent reads those visibilities back, so the caller can tell when the indicator is empty.
 */
package com.obvizo.gbuikit.components.textfield

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * GBUITextFieldIndicator
 * Icon and/or short text shown at one end of a [GBUITextField] (a currency, a search icon...).
 */
class GBUITextFieldIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val imageView: ImageView = ImageView(context)
    val textView: TextView = TextView(context)

    /**
     * Both children start GONE, so a new indicator reports no content until setText or setIcon
     * gives it some. The image is added first, so it sits before the text.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        imageView.visibility = GONE
        textView.visibility = GONE
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: String) {
        textView.text = text
        textView.visibility = if (text.isEmpty()) GONE else VISIBLE
    }

    /**
     * Shows [bitmap] tinted with [color]; a null bitmap hides the icon.
     */
    fun setIcon(bitmap: Bitmap?, color: Int?) {
        if (bitmap == null) {
            imageView.setImageDrawable(null)
            imageView.visibility = GONE
            return
        }
        imageView.setImageBitmap(bitmap)
        // A null color clears any tint left over from an earlier icon.
        if (color != null) {
            imageView.setColorFilter(color)
        } else {
            imageView.clearColorFilter()
        }
        imageView.visibility = VISIBLE
    }

    fun hasContent(): Boolean {
        return imageView.visibility == VISIBLE || textView.visibility == VISIBLE
    }
}
