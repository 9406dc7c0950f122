package com.obvizo.gbuikit.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * GBUIAnimationTranslate
 * Base of the animations that move a view vertically; subclasses start [translateY] from [play].
 */
abstract class GBUIAnimationTranslate : GBUIBaseAnimation {

    private val fromY: Float?
    private val toY: Float?
    private val returnFraction: Float

    /**
     * Moves the view's translationY from [fromY] to [toY] (pixels).
     */
    constructor(fromY: Float, toY: Float, duration: Int) : super(duration) {
        this.fromY = fromY
        this.toY = toY
        this.returnFraction = 0f
    }

    /**
     * Moves the view from where it is back toward its original position; [returnFraction] is the
     * part of the current translation taken back (1 = all the way), in 200 ms.
     */
    constructor(returnFraction: Float) : super(DEFAULT_DURATION) {
        // Null bounds make translateY read both ends from the view when the animator is built, not
        // when this object is created.
        this.fromY = null
        this.toY = null
        this.returnFraction = returnFraction
    }

    protected fun translateY(view: View): Animator {
        val start = fromY ?: view.translationY
        // With no end set, the current translation shrinks toward 0. For example, translationY 100
        // with returnFraction 0.25 animates from 100 to 75.
        val end = toY ?: (view.translationY * (1f - returnFraction))
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, start, end)
        animator.duration = getDuration()
        return animator
    }

    companion object {
        private const val DEFAULT_DURATION = 200
    }
}
