/*
 * Lets a listener implement only onAnimationEnd: the start and repeat callbacks are empty, and the
 * end callback stays abstract so it must be written.
 */
package com.tornenix.util;

import android.view.animation.Animation;

/**
 * An animation listener for callers that only care about the end: start and repeat do nothing.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
