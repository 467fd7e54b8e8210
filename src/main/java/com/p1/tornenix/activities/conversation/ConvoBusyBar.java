/*
 * Draws a half-second left-to-right sweep on a transparent SurfaceView placed above other windows.
 * A caller sets startTime and paint, then runs run() on another thread. Each frame, run fills the
 * bar up to the elapsed share of the width and clears the rest. At the end it clears the whole
 * surface, calls onFinished once and resets running in a finally block. surfaceHolder and running
 * are volatile, so a write from one thread is seen by the others.
 */
package com.p1.tornenix.activities.conversation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ConvoBusyBar extends SurfaceView implements Runnable {
    private static final int ANIM_LENGTH = 500;
    private Rect progressRect = new Rect();
    private Rect clearRect = new Rect();
    private Interpolator interpolator = new LinearInterpolator();
    public long startTime;
    public final Paint paint = new Paint();
    private volatile SurfaceHolder surfaceHolder = getHolder();
    public volatile boolean running = false;
    public Runnable onFinished;

    public ConvoBusyBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeping the surface on top with a transparent format lets the cleared area show the
        // views beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void run() {
        if (surfaceHolder == null) {
            return;
        }

        try {
            // The end time is fixed once from startTime. A startTime already more than 500 ms old
            // skips the loop and goes straight to the final clear.
            long endTime = startTime + ANIM_LENGTH;
            while (System.currentTimeMillis() < endTime &&
                    surfaceHolder != null) {
                if (surfaceHolder.getSurface().isValid()) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        // For example, 250 ms elapsed on a 400 px wide bar gives 0.5, which the
                        // linear interpolator turns into a 200 px fill.
                        float timeProportion =
                                (System.currentTimeMillis() -
                                    startTime) / (float)ANIM_LENGTH;
                        int width = getWidth();
                        int height = getHeight();
                        int progress = Math.round(
                                interpolator.getInterpolation(timeProportion) *
                                    width);
                        // A frame computed just after endTime can give a fraction above 1, so
                        // progress is capped at the view width.
                        progress = Math.min(progress, width);

                        /*
                         * Paint the leading edge on top of whatever is behind.
                         */
                        progressRect.set(0, 0, progress, height);
                        canvas.drawRect(progressRect, paint);

                        /*
                         * Clear to the right of the leading edge.
                         */
                        if (progress < width) {
                            clearRect.set(progress, 0, width, height);
                            // Clipping limits the CLEAR draw to the strip right of the edge, so
                            // the painted part is kept.
                            canvas.clipRect(clearRect);
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        }
                    }
                    unlockAndPost(canvas);
                }
            }

            // After the loop, one last frame wipes everything so no partial bar is left on screen.
            if (surfaceHolder != null & surfaceHolder.getSurface().isValid()) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                }
                unlockAndPost(canvas);
            }

            if (onFinished != null) {
                onFinished.run();
                // Cleared after running, so each assigned callback fires at most once.
                onFinished = null;
            }
        }
        finally {
            // Reset in finally, so an exception from drawing or from the callback still marks the
            // bar idle.
            running = false;
        }
    }
    
    /**
     * lockCanvas can return null, and only a canvas that was actually locked is unlocked and
     * posted.
     */
    private void unlockAndPost(Canvas canvas) {
        if (canvas != null) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
}
