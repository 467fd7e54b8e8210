/*
 * Zooms a photo from its cell into a larger rectangle above a darkening overlay, and back again.
 * The caller builds the zoomed view and overlay, adds the overlay to the container, and stores
 * them, the decode task and the bounds here before calling animateZoom. dismiss cancels the
 * decode, runs the same bounds in reverse and removes the overlay when that ends, while DecodeTask
 * swaps in the full-size bitmap once it is ready.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.tornenix.util.AnimatorBuilder;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.FinishListener;
import com.tornenix.util.ImageInfo;
import com.tornenix.util.ImageSize;

import java.io.File;

public final class PhotoZoomer implements View.OnClickListener {
    /**
     * Non-null only while a photo is zoomed; GalleryActivity checks it to know whether something
     * is open.
     */
    ImageView zoomedView;
    AbsoluteLayout overlay;

    /**
     * Size DecodeTask samples the full photo to; set before the task starts.
     */
    ImageSize zoomSize;
    AsyncTask<String, Void, Bitmap> loadTask;
    Bounds bounds;
    final ViewGroup container;

    public PhotoZoomer(ViewGroup container2) {
        container = container2;
    }

    public final void dismiss(boolean animate) {
        if (loadTask != null) {
            // A cancelled AsyncTask does not reach onPostExecute, so the closing view gets no late
            // bitmap; with nothing open, clearing the task is all dismiss does.
            loadTask.cancel(true);
        }
        loadTask = null;
        if (zoomedView != null) {
            // The overlay is captured before the fields are cleared, letting a new zoom start
            // while this one animates out; the runnable removes it when the animation ends or is
            // cancelled.
            final View overlayView = overlay;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    container.removeView(overlayView);
                }
            };
            animateZoom(zoomedView, overlay, false, false, runnable);
            zoomedView = null;
            overlay = null;
        }
    }

    @Override
    public final void onClick(View v) {
        dismiss(true);
    }

    /**
     * Adds up each view's left and top while walking up to the container; a cell at (120, 40) in a
     * grid at (0, 56) gives (120, 96). The walk stops early if a parent is not a View.
     */
    Rect getRectInContainer(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        int left = 0;
        int top = 0;
        while (v != container) {

            left += v.getLeft();
            top += v.getTop();
            ViewParent parent = v.getParent();
            if (parent == container) {
                break;
            }
            if (!(parent instanceof View)) {
                break;
            }
            v = (View)parent;
        }
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Animates the zoom in or out.
     * @param zoomedView The view that is animated.
     * @param overlay The background that is darkened while the photo is zoomed.
     * @param open If true the photo is animated to zoomed, if false it's animated back to normal.
     * @param zoomImmediately If true the animation is very short.
     * @param onDone Code to run when the animation ends or is cancelled.
     */
    void animateZoom(final View zoomedView, final AbsoluteLayout overlay, final boolean open,
            boolean zoomImmediately, final Runnable onDone)
    {
        // Each frame reads the bounds field and moves the view between its two rects, from
        // startRect to endRect when opening and the other way when closing.
        long duration = zoomImmediately ? 50L : 250L;
        new AnimatorBuilder(ValueAnimator.ofFloat(0f, 1f)).withDuration(duration)
        .withListener(new FinishListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float)animation.getAnimatedValue();
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)zoomedView.getLayoutParams();
                Bounds bounds1 = bounds;
                Rect startRect = open ? bounds1.startRect : bounds1.endRect;
                Rect endRect = open ? bounds1.endRect : bounds1.startRect;
                params.x = Bounds.interpolate(startRect.left, endRect.left,  f);
                params.y = Bounds.interpolate(startRect.top,  endRect.top, f);
                params.width = Bounds.interpolate(startRect.right - startRect.left,
                        endRect.right - endRect.left, f);
                params.height = Bounds.interpolate(startRect.bottom - startRect.top,
                        endRect.bottom - endRect.top, f);
                zoomedView.requestLayout();

                // Black with alpha 0 to 160 in the top byte; halfway through opening, 80 << 24
                // gives 0x50000000.
                overlay.setBackgroundColor(Bounds.interpolate(open ? 0 : 160, open ? 160 : 0, f) << 24);
            }

            @Override
            public void onAnimationEnd() {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                // onDone runs on cancel too, so the overlay is removed however the animation
                // stops.
                if (onDone != null) {
                    onDone.run();
                }
            }

        }).start();
    }

    static final class Bounds {
        final Rect startRect;
        final Rect endRect;

        public Bounds(Rect startRect2, Rect endRect2) {
            startRect = startRect2;
            endRect = endRect2;
        }

        /**
         * Linear step truncated to int: start 100, end 300 and f 0.25 give 150.
         */
        static int interpolate(int start, int end, float f) {
            return (int)(start + (end - start) * f);
        }
    }

    /**
     * Decodes the file off the main thread, sampled to zoomSize and turned by the file's stored
     * rotation.
     */
    final class DecodeTask extends AsyncTask<String,Void,Bitmap> {
        @Override
        protected final Bitmap doInBackground(String... filenames) {
            File file = new File(filenames[0]);
            ImageInfo imageInfo = ImageInfo.fromFile(file);
            return BitmapUtil.scaleAndRotate(BitmapUtil.sample(file, imageInfo, zoomSize), 1f,
                    imageInfo.getFileRotation(file));
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            Bitmap result1 = result;
            // zoomedView is read again here; after dismiss it is null and the bitmap is not shown.
            ImageView target = zoomedView;

            if (target != null) {
                final BitmapDrawable drawable = new BitmapDrawable(target.getResources(), result1);
                drawable.setAlpha(0);

                // The thumbnail stays underneath while the full bitmap fades in from alpha 0 to
                // 255 over 200 ms.
                LayerDrawable d = new LayerDrawable(new Drawable[] {
                    target.getDrawable(),
                    drawable,
                });

                target.setImageDrawable(d);
                new AnimatorBuilder(ValueAnimator.ofFloat(0f, 1f))
                    .withDuration(200L).withListener(new FinishListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            drawable.setAlpha((int)(255 * ((Float)animator.getAnimatedValue())));
                        }
                    }).start();
            }
        }
    }
}
