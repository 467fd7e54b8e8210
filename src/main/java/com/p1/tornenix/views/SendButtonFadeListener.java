/*
 * Sets sendProgress alpha from each animated Float on Honeycomb or newer, as
 * SendButtonAlphaListener does; the finish and swap listeners use it for 1-to-0 fade-outs of the
 * ring.
 */
package com.p1.tornenix.views;

import android.os.Build;

import com.nineoldandroids.animation.ValueAnimator;

final class SendButtonFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final SendButton button;

    SendButtonFadeListener(SendButton sendButton) {
        button = sendButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.sendProgress.setAlpha((Float)animation.getAnimatedValue());
        }
    }
}
