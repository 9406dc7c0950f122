package com.obvizo.gbuikit.animations

import android.view.View
import java.lang.ref.WeakReference

/**
 * GBAnimationHandler
 * Queues animations for one view and plays them together.
 */
class GBAnimationHandler(view: View) {

    /**
     * Held weakly so queued animations do not keep the view alive; each animation checks whether
     * the view is still there.
     */
    private val target = WeakReference(view)
    private val animations = ArrayList<GBUIBaseAnimation>()

    fun addAnimation(animation: GBUIBaseAnimation) {
        animations.add(animation)
    }

    /**
     * Starts every queued animation on the view and empties the queue.
     */
    fun play() {
        // Copy, then clear, before playing. An animation that queues another while playing adds to
        // the next batch and does not disturb this loop.
        val queued = ArrayList(animations)
        animations.clear()
        queued.forEach { it.play(target) }
    }
}
