/*
 * Restyles an outlined text field for its resting, unselected state. The border drawable, colour
 * and width are set first. Then the label is raised if the field has text, or lowered if it is
 * empty: outlined.isLabelScaled keeps a move from being repeated, and outlined.shouldAnimate
 * chooses between animated and static moves. Helper text is recoloured and input is re-enabled
 * last.
 */
package com.obvizo.gbuikit.material.edittext.outlined

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBAnimationHandler
import com.obvizo.gbuikit.animations.GBUIAnimationTint
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslate
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslateOriginalPosition
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextStaticScaleTranslate
import com.obvizo.gbuikit.states.GBUIState

class GBUIMatEditTextOutlinedNormalState(private val editText: GBUIMatEditText?,
                                         private val outlined: GBUIMatEditTextOutlined,
                                         private val animator: GBAnimationHandler?) : GBUIState {

    override fun applyStateStyle(focused: Boolean) {
        (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(editText!!.text.isNotEmpty(),
                if (!outlined.isRTL()) editText.hintPositionLeft.x else (editText.hintPositionRight.x - outlined.getHintDimensions(editText.hintView).w),
                outlined.getHintDimensions(editText.hintView).w)

        // An enabled error overrides both colours; otherwise the border uses normalColor and the
        // texts use its secondary colour.
        val labelColor = if (editText.errorEnabled) editText.errorColor else editText.normalColor
        val helperAndLabelTextColor = if (editText.errorEnabled) editText.errorColor else editText.normalColor.getSecondaryColor()
        editText.backgroundView.setBorderColor(labelColor)
        editText.backgroundView.setBorderWidth(editText.resources.getDimensionPixelSize(R.dimen.gb_border_normal_width))
        if (editText.text.isNotEmpty()) {
            if (outlined.shouldAnimate) {
                // When the label is already raised, only the tint is queued, so the label is not
                // moved twice.
                if (!outlined.isLabelScaled) {
                    animator?.addAnimation(GBUIMatEditTextAnimationScaleTranslate(outlined.getHintDimensions(editText.hintView)))
                    animator?.addAnimation(GBUIAnimationTint(if (editText.errorEnabled) editText.errorColor else editText.normalColor, helperAndLabelTextColor))
                    outlined.isLabelScaled = true
                } else {
                    animator?.addAnimation(GBUIAnimationTint(if (editText.errorEnabled) editText.errorColor else editText.normalColor, helperAndLabelTextColor))
                }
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
            if (outlined.shouldAnimate) {
                if (outlined.isLabelScaled) {
                    animator?.addAnimation(GBUIMatEditTextAnimationScaleTranslateOriginalPosition())
                    outlined.isLabelScaled = false
                }
                // With focus, the tint starts at its end colour, so the colour does not change.
                // Without focus, it starts from selectedColor, or from errorColor when an error is
                // shown.
                val nextColor = if (focused) helperAndLabelTextColor else (if (editText.errorEnabled) editText.errorColor else editText.selectedColor)
                animator?.addAnimation(GBUIAnimationTint(nextColor, helperAndLabelTextColor))
                animator?.play()
            } else {
                // The static move is played on its own and the hint colour is set directly,
                // because no tint animation runs in this branch.
                if (outlined.isLabelScaled) {
                    animator?.addAnimation(GBUIMatEditTextStaticScaleTranslate())
                    animator?.play()
                    outlined.isLabelScaled = false
                }
                editText.hintView.setTextColor(helperAndLabelTextColor.toInt())
            }
        }
        editText.helperView.setTextColor(helperAndLabelTextColor.toInt())
        // Input is turned back on here because the disabled state turns it off.
        editText.editText.isEnabled = true
    }

}
