/*
 * Turns an animation spec's start and end frames into animators for a native view and starts them.
 * buildAnimations creates one animator per axis whose position or scale differs, each timed
 * through toPendingAnimation and wrapped in a PendingAnimation. startAnimations starts the wrapped
 * animators and records them in pendingAnimations, and it skips duplicates.
 */
package com.inmobi.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class which handles the animation of a native view
 */
public class ViewAnimationBuilder {
    private final static String TAG = ViewAnimationBuilder.class.getSimpleName();

    // List which holds all the pending animations
    List<PendingAnimation> pendingAnimations = new ArrayList<>();

    boolean running = false;

    /**
     * Returns null when no property changes; any exception ends building early and keeps only the
     * animations created up to that point.
     */
    final List<PendingAnimation> buildAnimations(final View anchor, final AnimationSpec spec) {
        List<PendingAnimation> pendingAnimations = new LinkedList<>();
        try {
            // -- Position
            float startX = NativeViewFactory.toPixels(spec.frame.positionStart.x);
            float endX = NativeViewFactory.toPixels(spec.frame.positionEnd.x);
            if (startX != endX) {
                // Positions are cut to whole pixels before animating, and each update writes the
                // value into the layout params' left offset and reapplies them to move the view.
                ValueAnimator positionXAnim = ValueAnimator.ofFloat((int) startX, (int) endX);
                final NativeContainerLayout.LayoutParams lp = (NativeContainerLayout.LayoutParams) anchor.getLayoutParams();
                positionXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        lp.left = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        anchor.setLayoutParams(lp);
                    }
                });

                PendingAnimation anim = toPendingAnimation(positionXAnim, spec);
                pendingAnimations.add(anim);
            }

            float startY = NativeViewFactory.toPixels(spec.frame.positionStart.y);
            float endY = NativeViewFactory.toPixels(spec.frame.positionEnd.y);
            if (startY != endY) {
                ValueAnimator positionYAnim = ValueAnimator.ofFloat((int) startY, (int) endY);
                final NativeContainerLayout.LayoutParams lp = (NativeContainerLayout.LayoutParams) anchor.getLayoutParams();
                positionYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        lp.top = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        anchor.setLayoutParams(lp);
                    }
                });

                PendingAnimation anim = toPendingAnimation(positionYAnim, spec);
                pendingAnimations.add(anim);
            }

            // -- Scale
            float startScaleX = NativeViewFactory.toPixels(spec.frame.scaleStart.x);
            // Scale values go through the same toPixels conversion as positions; only their ratio
            // is used later.
            float endScaleX = NativeViewFactory.toPixels(spec.frame.scaleEnd.x);
            if (startScaleX != endScaleX) {
                Animator animator = createScaleAnimator(anchor, "scaleX", startScaleX, endScaleX);
                PendingAnimation anim = toPendingAnimation(animator, spec);
                pendingAnimations.add(anim);
            }

            float startScaleY = NativeViewFactory.toPixels(spec.frame.scaleStart.y);
            float endScaleY = NativeViewFactory.toPixels(spec.frame.scaleEnd.y);
            if (startScaleY != endScaleY) {
                Animator animator = createScaleAnimator(anchor, "scaleY", startScaleY, endScaleY);
                PendingAnimation anim = toPendingAnimation(animator, spec);
                pendingAnimations.add(anim);
            }
        } catch (Exception e) {

        }
        return pendingAnimations.isEmpty() ? null : pendingAnimations;
    }

    private PendingAnimation toPendingAnimation(Animator animator, AnimationSpec spec) {
        // Duration and delay default to zero, so a spec without timing jumps straight to its end
        // value.
        animator.setDuration(0);
        animator.setStartDelay(0);
        AnimationTiming timing = spec.frame.timing();
        if (null != timing) {
            AnimationTiming.TimeSpan delay = timing.delay;
            AnimationTiming.TimeSpan duration = timing.duration;
            if (null != duration) {
                // Timing is given in seconds and converted to milliseconds; for example, 2 becomes
                // 2000.
                animator.setDuration(duration.seconds() * 1000L);
            }
            if (null != delay) {
                animator.setStartDelay(delay.seconds() * 1000L);
            }
        }
        return new PendingAnimation(animator);
    }

    /**
     * Method which creates a scale animation
     */
    private static Animator createScaleAnimator(View anchor, String prop,
                                               float startScaleX, float endScaleX) {
        // A pivot at the top-left corner makes scaling grow or shrink the view away from its
        // top-left point.
        anchor.setPivotX(0);
        anchor.setPivotY(0);

        // Animates from the property's current value to the end/start ratio; for example, start 2
        // and end 4 give a target scale of 2.0.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(anchor, prop, endScaleX / startScaleX);
        return scaleXAnim;
    }

    /**
     * Method which starts provided animations
     *
     * @param pendingAnimations List of animations to start
     */
    final void startAnimations(@Nullable List<PendingAnimation> pendingAnimations) {
        if (null != pendingAnimations) {
            for (PendingAnimation pendingAnim : pendingAnimations) {
                if (!pendingAnim.isStarted) {
                    // Each animator is cast to ValueAnimator, so only ValueAnimator types
                    // (ObjectAnimator included) may be passed in; the animator seeks to startTime
                    // before starting.
                    ValueAnimator animator = (ValueAnimator) pendingAnim.animator;
                    animator.setCurrentPlayTime(pendingAnim.startTime);
                    animator.start();
                }
                if (!this.pendingAnimations.contains(pendingAnim)) {
                    this.pendingAnimations.add(pendingAnim);
                }
            }
        }
    }

    /**
     * Wraps an animator with the offset to seek to and whether it has already started.
     */
    final class PendingAnimation {
        Animator animator;
        long startTime;

        boolean isStarted;

        PendingAnimation(Animator animator) {
            this.animator = animator;
        }
    }
}
