package com.p1.tornenix.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that calls <code>onStart()</code> when a press begins and, after an initial
 * delay, calls <code>onRepeat()</code> repeatedly. The repeat interval is halved every
 * <code>rate</code> repeats, down to a minimum.
 * <p>
 * When the press ends, <code>onEnd()</code> is called if at least one repeat happened or the
 * touch was cancelled; otherwise <code>onCancel()</code> is called.
 */
public abstract class RepeatTouchListener implements View.OnTouchListener {
    private long delay;
    private View view;

    private RepeatRunnable repeatRunnable;

    private boolean pressed = false;
    private volatile boolean longPressed = false;

    /**
     * Time interval between repeating events.
     * 
     * @param repeatDelay
     *            The initial delay after the button is long pressed before the
     *            repeat action starts.
     * @param initialInterval
     *            The initial time between repeats after the button has been
     *            pressed.
     * @param view
     *            The view that this touch listener was called from.
     * @param minimumInterval
     *            The minimum time between repeats.
     * @param rate
     *            The speed in number of repeats before the repeat interval is
     *            halved.
     */
    public RepeatTouchListener(long repeatDelay, long initialInterval, View view, long minimumInterval, int rate) {
        this.delay = repeatDelay;
        this.view = view;
        
        repeatRunnable = new RepeatRunnable(this.view, initialInterval, minimumInterval, rate);
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        final int action = event.getAction();
        // MOVE also starts a press, so a finger sliding onto the view begins repeating. pressed
        // stops a restart on each move.
        if (action == MotionEvent.ACTION_DOWN  ||  action == MotionEvent.ACTION_MOVE) {
            if (!pressed) {
                pressed = true;
                onStart();
                // The first repeat waits repeatDelay; later ones wait currentDelay.
                view.postDelayed(repeatRunnable, delay);
            }
        }
        else if (action == MotionEvent.ACTION_UP  ||  action == MotionEvent.ACTION_CANCEL) {
            if (pressed) {
                pressed = false;
                // Reset
                view.removeCallbacks(repeatRunnable);
                // Reset so the next press starts again at the initial interval with a zero count.
                repeatRunnable.count = 0;
                repeatRunnable.currentDelay = repeatRunnable.initialDelay;
                // handled is true only here, so a plain tap is left unconsumed for normal click
                // handling.
                if (longPressed || action == MotionEvent.ACTION_CANCEL) {
                    handled = true;
                    longPressed = false;
                    onEnd();
                }
                else {
                    onCancel();
                }
            }
        }
        return  handled;
    }

    protected abstract void onStart();
    
    protected abstract void onRepeat();
    
    protected abstract void onEnd();
    
    protected abstract void onCancel();

    final class RepeatRunnable implements Runnable {

        private View view;
        long initialDelay;
        long currentDelay;
        private long minDelay;
        private int rate;
        int count = 0;

        public RepeatRunnable(View view, long initialDelay, long minDelay, int rate) {
            this.view = view;
            this.initialDelay = initialDelay;
            this.minDelay = minDelay;
            this.rate = rate;
            currentDelay = initialDelay;
        }

        public final void run() {
            count++;
            // rate must be non-zero or this throws ArithmeticException. For example, interval 400,
            // rate 5 and minimum 50 give waits of 400 until the 5th repeat, then 200, 100 after
            // the 10th, and 50 from the 15th on.
            if ((count % rate) == 0) {
                currentDelay = currentDelay / 2L;
                currentDelay = Math.max(currentDelay, minDelay);
            }
            onRepeat();
            // Set after the first repeat fires, so a release after that point counts as a long
            // press.
            longPressed = true;
            // Reposts itself until removeCallbacks runs on up or cancel.
            view.postDelayed(this, currentDelay);
        }
    }
}
