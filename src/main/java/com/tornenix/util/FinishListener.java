/*
 * Merges the two animator listener interfaces into one base class. Start and repeat are final
 * no-ops, and the framework's onAnimationEnd(Animator) is final and forwards to the argument-free
 * onAnimationEnd. To get both update and end calls, the same object has to be added to the
 * animator as both kinds of listener.
 */
package com.tornenix.util;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Listens to a value animator: each value update, the end and a cancel. Subclasses override only
 * what they need.
 */
public abstract class FinishListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Called for each new animated value.
     */
    public void onAnimationUpdate(ValueAnimator animation) {
    }

    /**
     * Called when the animation ends, also after a cancel.
     */
    public void onAnimationEnd() {
    }

    /**
     * Called when the animation is cancelled, before onAnimationEnd.
     */
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
