/*
 * Reverses the raised label: the translation runs through the base class built with 1f, while the
 * text size grows from the scaled hint size back to the view's own text size over the same
 * duration. Targets that are gone or are not a GBUITextView are ignored.
 */
package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.animation.ValueAnimator
import android.view.View

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIAnimationTranslate
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUiUtils

import java.lang.ref.WeakReference

class GBUIMatEditTextAnimationScaleTranslateOriginalPosition : GBUIAnimationTranslate(1f) {

    override fun play(target: WeakReference<View>) {
        if (target.get() != null
                && target.get() is GBUITextView) {

            val textView = target.get() as GBUITextView

            translateY(textView).start()

            // Start and end are swapped compared with the forward scale-translate animation; the
            // scaled size is converted from pixels to sp.
            val labelScale = ValueAnimator.ofFloat(
                    GBUiUtils.convertPxToSp(
                            textView.context,
                            textView.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize)),
                    textView.viewTextSize)
            labelScale.duration = getDuration()
            labelScale.addUpdateListener { animation -> textView.animTextSize(labelScale.animatedValue as Float) }
            labelScale.start()
        }
    }

}
