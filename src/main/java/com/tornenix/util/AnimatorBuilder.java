/*
 * Wraps a nineoldandroids ValueAnimator so that configuring and starting it reads as one chained
 * expression. Each with method changes the animator immediately and returns the builder.
 */
package com.tornenix.util;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets up a value animator in one chain: duration, listener, then start.
 */
public final class AnimatorBuilder {
    private final ValueAnimator animator;

    public AnimatorBuilder(ValueAnimator animator) {
        this.animator = animator;
    }

    public AnimatorBuilder withDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /**
     * The listener gets every value update as well as the end and cancel of the animation.
     */
    public AnimatorBuilder withListener(FinishListener listener) {
        // The same object is registered as both update listener and lifecycle listener; calling
        // this twice registers it twice.
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        return this;
    }

    public void start() {
        animator.start();
    }
}
