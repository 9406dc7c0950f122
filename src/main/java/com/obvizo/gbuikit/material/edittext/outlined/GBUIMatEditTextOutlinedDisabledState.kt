/*
 * Restyles an outlined text field for the disabled state: the border drawable, border colour and
 * width, the label position, and the hint and helper colours. Whether the label is raised is kept
 * in outlined.isLabelScaled, a flag shared with the other state classes. A move back is queued
 * only when that flag says the label is up, and the flag is cleared at once. Queued animations run
 * only when animator.play is called.
 */
package com.obvizo.gbuikit.material.edittext.outlined

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBAnimationHandler
import com.obvizo.gbuikit.animations.GBUIAnimationTint
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslateOriginalPosition
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextStaticScaleTranslate
import com.obvizo.gbuikit.states.GBUIState

class GBUIMatEditTextOutlinedDisabledState(private val editText: GBUIMatEditText?,
                                           private val outlined: GBUIMatEditTextOutlined,
                                           private val animator: GBAnimationHandler?) : GBUIState {

    /**
     * The focused argument is not read, so the disabled look is the same with or without focus.
     */
    override fun applyStateStyle(focused: Boolean) {
        (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(false,
                editText!!.x.toInt(),
                outlined.getHintDimensions(editText.hintView).w)

        editText.backgroundView.setBorderColor(editText.disabledColor)
        editText.backgroundView.setBorderWidth(editText.resources.getDimensionPixelSize(R.dimen.gb_border_normal_width))
        if (outlined.shouldAnimate) {
            if (outlined.isLabelScaled) {
                animator?.addAnimation(GBUIMatEditTextAnimationScaleTranslateOriginalPosition())
                outlined.isLabelScaled = false
            }
            animator?.addAnimation(GBUIAnimationTint(editText.normalColor, editText.disabledColor))
            animator?.play()
        } else {
            if (outlined.isLabelScaled) {
                animator?.addAnimation(GBUIMatEditTextStaticScaleTranslate())
                animator?.play()
                outlined.isLabelScaled = false
            }
            editText.hintView.setTextColor(editText.disabledColor.toInt())
        }
        editText.helperView.setTextColor(editText.disabledColor.toInt())
        editText.editText.isEnabled = false
    }
}
