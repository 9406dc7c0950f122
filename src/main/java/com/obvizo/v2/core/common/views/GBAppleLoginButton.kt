/*
 * Styles an icon button as an Apple sign-in button in a dark or light scheme. initUI picks fill
 * and content colors from two resource colors, builds a state-dependent background, tints the icon
 * and text, and sets the localized label in bold. The background uses one shape for normal,
 * activated and default states and a lighter or darker copy for pressed, with a stroke only when
 * rounded is true.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.data.SettingsConstants.AppleButtonStyle

class GBAppleLoginButton : GBButtonIcon {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun initUI(style: AppleButtonStyle?, rounded: Boolean) {
        val darkColor = resources.getColor(R.color.apple_signin_dark_color)
        val lightColor = resources.getColor(R.color.apple_signin_light_color)
        var background: StateListDrawable? = null
        // A null style, or any style other than DARK or LIGHT, leaves background null, so the
        // existing background and content colors are kept; only the icon height, label and bold
        // typeface are applied.
        when (style) {
            AppleButtonStyle.DARK -> {
                // DARK uses a dark fill with a light stroke and content, and LIGHT swaps the two
                // colors.
                background = generateBackgroundDrawable(style, darkColor, lightColor, rounded)
                styleButtonContent(R.drawable.ic_apple_logo, lightColor)
            }
            AppleButtonStyle.LIGHT -> {
                background = generateBackgroundDrawable(style, lightColor, darkColor, rounded)
                styleButtonContent(R.drawable.ic_apple_logo, darkColor)
            }
            else -> {}
        }
        iconView.maxHeight = resources.getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login)
        if (background != null) {
            setBackground(background)
        }
        setText(Languages.getSigninWithApple())
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    private fun generateBackgroundDrawable(
        style: AppleButtonStyle?,
        fillColor: Int,
        strokeColor: Int,
        rounded: Boolean
    ): StateListDrawable {
        val background = StateListDrawable()
        // normal state
        val drawableNormal = UiUtils.generateShape(context, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL)
        val gradientNormal = drawableNormal as GradientDrawable
        gradientNormal.setColor(fillColor)
        if (rounded) gradientNormal.setStroke(
            UiUtils.convertDpToPixel(1f, context),
            strokeColor
        )

        // pressed state
        val drawablePressed = UiUtils.generateShape(context, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL)
        val gradientPressed = drawablePressed as GradientDrawable
        // The pressed fill is lightened on a dark button and darkened on a light one, so the press
        // stays visible against either fill.
        val pressedColor =
            if (style === AppleButtonStyle.DARK) UiUtils.getLightenColor(fillColor) else UiUtils.getDarkenColor(
                fillColor
            )
        gradientPressed.setColor(pressedColor)
        if (rounded) gradientPressed.setStroke(
            UiUtils.convertDpToPixel(1f, context),
            strokeColor
        )

        background.setExitFadeDuration(100)
        // The first matching entry wins, so an activated and pressed button shows the normal
        // shape, and the empty default set goes last because it matches every state.
        background.addState(
            intArrayOf(android.R.attr.state_activated),
            drawableNormal
        )
        background.addState(intArrayOf(android.R.attr.state_pressed), drawablePressed)
        // default
        background.addState(intArrayOf(), drawableNormal)
        return background
    }

    fun styleButtonContent(imageRes: Int, color: Int) {
        mTextView.setTextColor(color)

        // Drawable
        if (imageRes != -1) {
            val drawable = DataManager.getVectorDrawableFromResource(imageRes)
            mIconView.setImageDrawable(drawable)
        }
        // The tint is applied even when imageRes is -1 and no new drawable is set, so it recolors
        // whatever icon is already shown.
        mIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
