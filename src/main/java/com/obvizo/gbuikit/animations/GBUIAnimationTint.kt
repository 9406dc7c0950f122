package com.obvizo.gbuikit.animations

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.obvizo.gbuikit.styles.GBUIColor
import java.lang.ref.WeakReference

/**
 * GBUIAnimationTint
 * Available GBUIAnimation to tint the [GBUIBaseButton]'s drawables.
 *
 * @param startColor Initial tint color
 * @param endColor Final tint color
 * @param duration Animation's duration
 *
 */
open class GBUIAnimationTint(private val startColor: GBUIColor, private val endColor: GBUIColor, duration: Int) : GBUIBaseAnimation(duration) {

    /**
     * <p>
     * This constructor specifies by default an animation duration of 200 ms (0.2s).
     * You can specify the value you want by using [GBUIAnimationTint(GBUIColor, GBUIColor, Int)] constructor.
     * </p>
     */
    constructor(startColor: GBUIColor, endColor: GBUIColor) : this(startColor, endColor, 200)

    /**
     * This method will start the animation if the referenced view
     * is a [TextView]. Otherwise nothing happens.
     *
     * @param  target Reference to the view whose drawables are tinted
     */
    override fun play(target: WeakReference<View>) {
        // The view is held weakly, so it may already be gone; a null target fails the TextView
        // check and nothing is animated.
        val styledButton = target.get()
        if (styledButton is TextView) {
            // ArgbEvaluator blends each channel separately, so the tint passes through
            // intermediate colors instead of jumping between the two ints.
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(),
                    startColor.toInt(),
                    endColor.toInt()).apply {
                setDuration(this@GBUIAnimationTint.duration)
                addUpdateListener { animator ->
                    val color = animator.animatedValue as Int
                    // Slots with no drawable are null in the four-element array and are skipped;
                    // only drawables already set when a frame runs get tinted.
                    styledButton.compoundDrawables.forEach { it?.setTint(color) }
                }
            }
            colorAnimation.start()
        }
    }
}
