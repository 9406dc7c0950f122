/*
 * Sets the label position and text size at once, with a zero duration, instead of animating them.
 * With a label dimension the hint jumps to the raised, scaled position; without one it goes back
 * to no offset at the view's own text size.
 */
package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.view.View

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIBaseAnimation
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils

import java.lang.ref.WeakReference

class GBUIMatEditTextStaticScaleTranslate : GBUIBaseAnimation {

    private val labelDim: GBUIDimension?

    constructor(labelDim: GBUIDimension?) : super(0) {

        this.labelDim = labelDim
    }

    constructor() : this(null) {

    }

    override fun play(target: WeakReference<View>) {
        if (target.get() != null
                && target.get()  is GBUITextView) {

            val textView = target.get() as GBUITextView
            var animationTarget = textView.viewTextSize

            var translation = 0f

            // Example: a label height of 28 sets translationY to -28 and the text size to the
            // scaled hint size in sp.
            if (labelDim != null) {
                translation = -labelDim!!.h.toFloat()
                animationTarget = GBUiUtils.convertPxToSp(textView.context,
                        textView.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize))
            }

            textView.translationY = translation
            textView.animTextSize(animationTarget)
        }
    }

}
