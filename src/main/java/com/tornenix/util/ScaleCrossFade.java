/*
 * Animates the replacement of one view by another with two chained view animations. swapViews
 * starts a shrink-and-fade-out on the first view. When that animation ends, its callback flips the
 * visibility of both views, notifies the listener, and only then starts the grow-and-fade-in on
 * the second view, whose own end callback reports completion. scaleAndFade builds both halves.
 */
package com.tornenix.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Swaps one view for another: the first shrinks and fades out about its centre, then the second
 * grows and fades in. Uses view animations, so it works on every API level.
 */
public final class ScaleCrossFade {
    private ScaleCrossFade() {
    }

    /**
     * Told when the views have been swapped (half way) and when the second view has fully
     * appeared.
     */
    public interface SwapListener {
        void onSwapped();

        void onComplete();
    }

    /**
     * Makes its view invisible when the animation it listens to ends, for fade-outs.
     */
    public static class AlphaAnimationListener extends AnimationEndAdapter {
        private final View view;

        public AlphaAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A view animation is not kept after it ends, so without this the faded view would
            // snap back to full opacity.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each half takes half of duration. At the midpoint from is made invisible (unless it is the
     * same view as to), to is made visible and listener.onSwapped() runs; listener.onComplete()
     * runs when to has grown back to full size. listener may be null. The animations only advance
     * while from and to are drawn.
     */
    public static void swapViews(final View from, final View to, final long duration, final SwapListener listener) {
        // duration is split so that the two halves add up to it exactly: 301 ms gives 150 ms out
        // and 151 ms in.
        Animation out = scaleAndFade(1.0f, 0.0f, duration / 2);
        out.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // No clearAnimation() here: called from this callback it would report the end
                // a second time.
                if (from != to) {
                    // Hiding from as its shrink ends keeps it from snapping back to full size,
                    // because the shrink is not kept. When from and to are the same view, it must
                    // stay visible so it can grow back.
                    from.setVisibility(View.INVISIBLE);
                }
                to.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onSwapped();
                }
                Animation in = scaleAndFade(0.0f, 1.0f, duration - duration / 2);
                in.setAnimationListener(new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
                // to starts at scale 0 and alpha 0, so it grows out of nothing from its centre.
                to.startAnimation(in);
            }
        });
        from.clearAnimation();
        from.startAnimation(out);
    }

    private static Animation scaleAndFade(float from, float to, long duration) {
        // true makes the scale and the fade share one interpolator, so both change in step.
        AnimationSet set = new AnimationSet(true);
        // Pivots of 0.5 relative to the view put the scaling centre in the middle of the view. The
        // same from and to values serve as both the scale and the alpha.
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(duration);
        return set;
    }
}
