/*
 * Restyles an outlined text field for the selected state. The border is always blanked for the
 * label and drawn thicker, in the selected or error colour. An empty field gets its label raised;
 * a field with text gets no move, only a tint. The shared isLabelScaled flag on outlined stops a
 * raise from being queued twice.
 */
package com.obvizo.gbuikit.material.edittext.outlined

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBAnimationHandler
import com.obvizo.gbuikit.animations.GBUIAnimationTint
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslate
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextStaticScaleTranslate
import com.obvizo.gbuikit.states.GBUIState

class GBUIMatEditTextOutlinedSelectedState(private val editText: GBUIMatEditText?,
                                           private val outlined: GBUIMatEditTextOutlined,
                                           private val animator: GBAnimationHandler?) : GBUIState {

    override fun applyStateStyle(focused: Boolean) {
        (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(true,
                if (!outlined.isRTL()) editText!!.hintPositionLeft.x else (editText!!.hintPositionRight.x - outlined.getHintDimensions(editText.hintView).w),
                outlined.getHintDimensions(editText.hintView).w)

        val labelColor = if (editText.errorEnabled) editText.errorColor else editText.selectedColor
        val helperAndLabelTextColor = if (editText.errorEnabled) editText.errorColor else editText.selectedColor.getSecondaryColor()
        editText.backgroundView.setBorderColor(labelColor)
        editText.backgroundView.setBorderWidth(editText.resources.getDimensionPixelSize(R.dimen.gb_border_large_width))
        if (editText.text.isEmpty()) {
            if (outlined.shouldAnimate) {
                if (!outlined.isLabelScaled) {
                    animator?.addAnimation(GBUIMatEditTextAnimationScaleTranslate(outlined.getHintDimensions(editText.hintView)))
                    outlined.isLabelScaled = true
                }
                // The tint starts from normalColor, or from errorColor when an error is shown, and
                // ends at the selected label colour.
                animator?.addAnimation(GBUIAnimationTint(if (editText.errorEnabled) editText.errorColor else editText.normalColor, helperAndLabelTextColor))
                animator?.play()
            } else {
                if (!outlined.isLabelScaled) {
                    animator?.addAnimation(GBUIMatEditTextStaticScaleTranslate(outlined.getHintDimensions(editText.hintView)))
                    animator?.play()
                    outlined.isLabelScaled = true
                }
                editText.hintView.setTextColor(helperAndLabelTextColor.toInt())
            }
        } else {
            // This tint is queued and played whether or not shouldAnimate is set.
            animator?.addAnimation(GBUIAnimationTint(if (editText.errorEnabled) editText.errorColor else editText.selectedColor, helperAndLabelTextColor))
            animator?.play()
        }
        // Helper text takes the plain normalColor here, not the secondary of selectedColor that
        // the label uses.
        val helperTextColor = if (editText.errorEnabled) editText.errorColor else editText.normalColor
        editText.helperView.setTextColor(helperTextColor.toInt())
        editText.editText.isEnabled = true
    }
}
