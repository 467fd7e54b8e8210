/*
 * Completion callback of a ScaleCrossFade swap: it shows the progress ring at progress 0, with
 * outline and progress colours taken from the theme text colour. It then either starts the
 * button's sendAnimator or, if cancelSendAnimator already ran, fades the ring out and swaps
 * stopImageView and sendInsetView with no callback. onSwapped does nothing.
 */
package com.p1.tornenix.views;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.ValueAnimator;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.ScaleCrossFade;
import com.tornenix.util.ViewUtils;

public final class SendButtonSwapListener implements ScaleCrossFade.SwapListener {
    final SendButton button;
    
    public SendButtonSwapListener(SendButton sendButton) {
        button = sendButton;
    }

    @Override
    public final void onSwapped() {
    }

    @Override
    public final void onComplete() {
        ViewUtils.setVisible(button.sendProgress, true);
        int textColor = ThemeManager.instance.getTextColor();
        // Alpha 136 and 208 out of 255, about 53% and 82%, so the ring's outline is fainter than
        // its filled part.
        button.sendProgress.setOutlineColor(ColorUtils.withAlpha(textColor, 136));
        button.sendProgress.setProgressColor(ColorUtils.withAlpha(textColor, 208));
        button.sendProgress.setProgress(0.0F);
        
        // Before Honeycomb the ring fades in with a 250 ms view animation; newer versions show it
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(250L);
            View view = button.sendProgress;
            ViewUtils.setVisible(view, true);
            
            view.clearAnimation();
            view.startAnimation(animation);
        }
        
        if (button.animationCancelled) {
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
            
            ScaleCrossFade.swapViews(button.stopImageView, button.sendInsetView, 100L, null);
        } else {
            // Needs sendAnimator to have been assigned. cancelSendAnimator nulls it but also sets
            // animationCancelled, which sends control down the other branch.
            button.sendAnimator.start();
        }
    }
}
