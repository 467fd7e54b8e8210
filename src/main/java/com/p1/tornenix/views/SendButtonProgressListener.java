package com.p1.tornenix.views;

import com.nineoldandroids.animation.ValueAnimator;

public final class SendButtonProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final SendButton button;
    
    public SendButtonProgressListener(SendButton sendButton) {
        button = sendButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Copies the Float from animation.getAnimatedValue() into the ring. Any other boxed type
        // throws ClassCastException.
        button.sendProgress.setProgress((Float)animation.getAnimatedValue());
    }
}
