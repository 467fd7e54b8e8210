/*
 * Runs when the send animation ends. It fades the progress ring, swaps stopImageView and
 * sendInsetView over 100 ms, and in the swap callback releases the button's held updates and
 * replays any pending one. Unless the inherited finished flag was set, that callback also tells
 * delayFinishedListener that the delay finished; the flag is read once at animation end, so later
 * changes to it do not reach the callback. On Honeycomb and later the fade is a 250 ms
 * ValueAnimator from 1 to 0 driving SendButtonFadeListener; older versions run a 250 ms
 * AlphaAnimation on the ring with ScaleCrossFade's listener.
 */
package com.p1.tornenix.views;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tornenix.util.FinishFlagListener;
import com.tornenix.util.ScaleCrossFade;
import com.tornenix.util.ViewUtils;

public final class SendButtonFinishListener extends FinishFlagListener {
    final SendButton button;
    final DelayFinishedListener delayFinishedListener;

    public SendButtonFinishListener(SendButton sendButton, DelayFinishedListener delayFinishedListener) {
        button = sendButton;
        this.delayFinishedListener = delayFinishedListener;
    }
    
    @Override
    public final void onAnimationEnd(Animator animator) {
        final boolean finished = this.finished;
        
        ScaleCrossFade.SwapListener swapListener = new ScaleCrossFade.SwapListener() {
            @Override
            public final void onSwapped() {
                // Cleared before the replay so that onStateChanged applies the update instead of
                // storing it again.
                button.updateHeld = false;
                
                if (button.pendingUpdate != null) {
                    button.onStateChanged(button.pendingUpdate.state, button.pendingUpdate.enabled, button.pendingUpdate.network);
                    button.pendingUpdate = null;
                }
                
                if (!finished) {
                    delayFinishedListener.delayFinished(button);
                }
            }
            
            @Override
            public final void onComplete() {}
        };
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator alphaAnimation = ValueAnimator.ofFloat(1.0F, 0.0F);
            alphaAnimation.setDuration(250L);
            alphaAnimation.addUpdateListener(new SendButtonFadeListener(button));
            alphaAnimation.start();
        } else {
            View view = button.sendProgress;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(250L);
            alphaAnimation.setAnimationListener(new ScaleCrossFade.AlphaAnimationListener(view));
            ViewUtils.setVisible(view, true);
            
            view.clearAnimation();
            view.startAnimation(alphaAnimation);
        }
        
        ScaleCrossFade.swapViews(button.stopImageView, button.sendInsetView, 100L, swapListener);
    }
}
