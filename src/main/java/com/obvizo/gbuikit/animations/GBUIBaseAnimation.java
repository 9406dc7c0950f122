package com.obvizo.gbuikit.animations;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * GBUIBaseAnimation
 * An animation of the UI kit, played on a weakly held view by a {@link GBAnimationHandler}.
 */
public abstract class GBUIBaseAnimation {

    private final int duration;

    /**
     * @param duration Animation's duration in milliseconds
     */
    public GBUIBaseAnimation(int duration) {
        this.duration = duration;
    }

    /**
     * Widened to long, the type the platform's Animator takes for its duration in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Plays the animation on the referenced view, if it is still there.
     *
     * @param target Reference to the animated view
     */
    public abstract void play(WeakReference<View> target);
}
