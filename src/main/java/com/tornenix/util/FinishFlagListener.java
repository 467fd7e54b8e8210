/*
 * A base AnimatorListener whose callbacks are all empty except cancel, which sets finished.
 * Subclasses read the flag in onAnimationEnd, which the animator also calls after a cancel, to
 * tell the two outcomes apart.
 */
package com.tornenix.util;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener that records a cancel: finished is set when the animation is cancelled, so the
 * end callback onAnimationEnd can tell a cancelled run from one that ran to its end.
 */
public abstract class FinishFlagListener implements Animator.AnimatorListener {
    public boolean finished;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Called when the animation ends, also after a cancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        finished = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
