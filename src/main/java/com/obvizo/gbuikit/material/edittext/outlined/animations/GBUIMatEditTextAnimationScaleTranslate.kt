/*
 * Moves a hint label upward by the label height while shrinking its text to the scaled hint size,
 * with both changes running over the same duration. The default duration is 200, and the translate
 * base receives 0 and the negated label height. play does nothing when the target is gone or is
 * not a GBUITextView.
 */
package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.animation.ValueAnimator
import android.view.View

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIAnimationTranslate
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils

import java.lang.ref.WeakReference

class GBUIMatEditTextAnimationScaleTranslate : GBUIAnimationTranslate {

    constructor(labelDim: GBUIDimension) : this(labelDim, 200) {

    }

    constructor(labelDim: GBUIDimension, animationDuration: Int) : super(0f, -labelDim.h.toFloat(), animationDuration) {

    }

    override fun play(target: WeakReference<View>) {
        if (target.get() != null
                && target.get() is GBUITextView) {

            val textView = target.get() as GBUITextView

            translateY(textView).start()

            // Runs alongside the translation, going from the current text size to the scaled hint
            // size converted from pixels to sp, and feeds each frame to animTextSize.
            val labelScale = ValueAnimator.ofFloat(
                    textView.viewTextSize,
                    GBUiUtils.convertPxToSp(
                            textView.context,
                            textView.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize)))
            labelScale.duration = getDuration()
            labelScale.addUpdateListener { animation -> textView.animTextSize(labelScale.animatedValue as Float) }
            labelScale.start()
        }
    }
}
