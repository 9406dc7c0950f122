package com.obvizo.gbuikit.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.BounceInterpolator
import android.widget.TextView

class GBUIViewAnimator private constructor(private val view: View) {
    private var mTranslateX: GBUIAnimatedValue? = null
    private var mTranslateY: GBUIAnimatedValue? = null
    private var mScaleX: GBUIAnimatedValue? = null
    private var mScaleY: GBUIAnimatedValue? = null
    private var mTextSize: GBUIAnimatedValue? = null
    private var mBounce: GBUIAnimatedValue? = null


    private var mDurationMs: Long = ANIMATION_DURATION

    private var mAnimatorSet: AnimatorSet? = null

    private var mOnStartListener: AnimationListener? = null
    private var mOnRepeatListener: AnimationListener? = null
    private var mOnEndListener: AnimationListener? = null
    private var mOnCancelListener: AnimationListener? = null

    /**
     * Set the animation duration in milliseconds
     * @param durationMs duration in milliseconds
     * @return this
     */
    fun duration(durationMs: Long): GBUIViewAnimator {
        mDurationMs = durationMs

        return this
    }

    /**
     * Set bounce x value, included in animation
     * @param from the start x value
     * @param to the end x value
     * @return this
     */
    fun bounce(from: Float, to: Float): GBUIViewAnimator {
        mBounce = GBUIAnimatedValue(view, PropertyType.BOUNCE_X, from, to)

        return this
    }

    /**
     * Set translate y value, included in animation
     * @param from the start y value
     * @param to the end y value
     * @return this
     */
    fun translateY(from: Float, to: Float): GBUIViewAnimator {
        mTranslateY = GBUIAnimatedValue(view, PropertyType.TRANSLATION_Y, from, to)

        return this
    }

    /**
     * Set text size, included in animation
     * @param from the size from
     * @param to the size to
     * @return this
     */
    fun textSize(from: Float, to: Float): GBUIViewAnimator {
        mTextSize = GBUIAnimatedValue(view, PropertyType.TEXT_SIZE, from, to)

        return this
    }

    /**
     * Build the animation
     * If you set the sequential parameter to true, then the duration will be the sum of all
     * animations, and each animation will play one by one. If it's set to false, all animations
     * will play together, within the same duration
     * @param sequential
     * @return this
     */
    fun build(sequential: Boolean = false): GBUIViewAnimator {
        // Properties left unset, or that return no animator, are just left out; an empty list
        // yields a set that runs nothing.
        val animatorList: MutableList<Animator> = mutableListOf()

        mScaleX?.getAnimator()?.run { animatorList.add(this) }
        mScaleY?.getAnimator()?.run { animatorList.add(this) }

        mTranslateX?.getAnimator()?.run { animatorList.add(this) }
        mTranslateY?.getAnimator()?.run { animatorList.add(this) }

        mTextSize?.getAnimator()?.run { animatorList.add(this) }
        mBounce?.getAnimator()?.run { animatorList.add(this) }


        // In sequential mode the total duration is split evenly, e.g. 150 ms over three animators
        // gives 50 ms each, so the whole set still lasts mDurationMs.
        val duration = if (sequential && animatorList.isNotEmpty())
            mDurationMs / animatorList.size
        else
            mDurationMs

        // Set the duration to the animation list
        animatorList.forEach { it.duration = duration }

        mAnimatorSet = AnimatorSet().apply {
            // The callbacks only touch the stored listeners through an empty block, so nothing is
            // invoked on them.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    mOnRepeatListener?.run { }
                }

                override fun onAnimationEnd(animator: Animator) {
                    mOnEndListener?.run { }
                }

                override fun onAnimationCancel(animator: Animator) {
                    mOnCancelListener?.run { }
                }

                override fun onAnimationStart(animator: Animator) {
                    mOnStartListener?.run { }
                }
            })

            // Order of playback follows the list: scale, translation, text size, then bounce.
            if (sequential) {
                playSequentially(animatorList)
            } else {
                playTogether(animatorList)
            }
        }

        return this
    }

    /**
     * Start animation on an optional delay
     * @param delay the optional delay in milliseconds
     */
    fun play(delay: Long? = null) {
        // The delay is set only on an already built set; calling play before build starts nothing.
        delay?.let {
            mAnimatorSet?.startDelay = it
        }

        // A hidden or detached view defers the start to its next pre-draw pass, so the animation
        // starts once the view is about to be drawn.
        if (view.isShown) {
            mAnimatorSet?.start()
        } else {
            // The observer captured here can be replaced when the view is attached, so removal
            // falls back to the view's current observer if this one is dead.
            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // One-shot: detach before starting the animation
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    } else {
                        view.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    mAnimatorSet?.start()
                    // Returning true lets the current frame draw normally.
                    return true
                }
            })
        }
    }

    @Suppress("unused")
    fun getAnimatorSet(): AnimatorSet? {
        return mAnimatorSet
    }

    companion object {
        private const val ANIMATION_DURATION = 150L

        fun init(view: View): GBUIViewAnimator {
            return GBUIViewAnimator(view)
        }
    }

    // Simple class to wrap around values that should be animated.
    private data class GBUIAnimatedValue(
        private val view: View,
        private val propertyType: PropertyType,
        private val start: Float,
        private val target: Float
    ) {
        /**
         * Text size needs a TextView because ObjectAnimator drives it through a setter named after
         * the property; other views get null.
         */
        fun getAnimator(): Animator? {
            // Returns null when the property can't be animated on this view
            when (propertyType) {
                PropertyType.TRANSLATION_X,
                PropertyType.TRANSLATION_Y,
                PropertyType.ROTATION,
                PropertyType.ROTATION_X,
                PropertyType.ROTATION_Y,
                PropertyType.SCALE_X,
                PropertyType.SCALE_Y,
                PropertyType.PIVOT_X,
                PropertyType.PIVOT_Y,
                PropertyType.X,
                PropertyType.Y,
                PropertyType.ALPHA -> {
                    return ObjectAnimator.ofFloat(view, propertyType.type, start, target)
                }
                PropertyType.TEXT_SIZE -> {
                    if (view is TextView) {
                        return ObjectAnimator.ofFloat(view, PropertyType.TEXT_SIZE.type, start, target)
                    }
                }
                // Bounce animates translationX, like TRANSLATION_X, but with a bounce
                // interpolator.
                PropertyType.BOUNCE_X -> {
                    return ObjectAnimator.ofFloat(view, propertyType.type, start, target)
                            .apply {
                                interpolator = BounceInterpolator()
                            }
                }
            }
            return null
        }
    }

    enum class PropertyType(val type: String) {
        TRANSLATION_X("translationX"),
        TRANSLATION_Y("translationY"),
        ROTATION("rotation"),
        ROTATION_X("rotationX"),
        ROTATION_Y("rotationY"),
        SCALE_X("scaleX"),
        SCALE_Y("scaleY"),
        PIVOT_X("pivotX"),
        PIVOT_Y("pivotY"),
        X("x"),
        Y("y"),
        ALPHA("alpha"),
        /**
         * Shares the translationX property, so setting both a horizontal translation and a bounce
         * animates the same value twice.
         */
        BOUNCE_X("translationX"),
        TEXT_SIZE("textSize")
    }

    interface AnimationListener
}
