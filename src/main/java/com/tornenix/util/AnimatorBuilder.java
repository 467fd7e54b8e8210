package com.tornenix.util;

import com.c.a.l;

/**
 * Sets up a value animator in one chain: duration, listener, then start.
 */
public final class AnimatorBuilder {
    private final l animator;

    public AnimatorBuilder(l animator) {
        this.animator = animator;
    }

    public AnimatorBuilder withDuration(long duration) {
        animator.a(duration);
        return this;
    }

    /**
     * The listener gets every value update as well as the end and cancel of the animation.
     */
    public AnimatorBuilder withListener(FinishListener listener) {
        animator.a((l.b_2) listener);
        animator.a((com.c.a.a_2.a_3) listener);
        return this;
    }

    public void start() {
        animator.a();
    }
}
