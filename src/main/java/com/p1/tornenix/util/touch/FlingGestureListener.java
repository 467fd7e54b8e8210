/*
 * Recognises a fast, mostly horizontal swipe to the right and reports it once per gesture. Each
 * event goes to a GestureDetector that calls back into onFling. onFling measures distance and
 * speed in dp and, for a qualifying rightward fling, calls the listener and sets the flag that
 * isConsumed reports. The flag is cleared by the next ACTION_DOWN.
 */
package com.p1.tornenix.util.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener implements TouchTarget {
    private FlingListener listener;
    private boolean flung = false;
    private GestureDetector detector;

    public FlingGestureListener(Context context, FlingListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, this);
    }
    
    @Override
    public final void handleTouch(MotionEvent ev) {
        // The claim is dropped when a gesture begins, so each new gesture starts unclaimed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        
        detector.onTouchEvent(ev);
    }
    
    @Override
    public final boolean isConsumed() {
        return flung;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY)
    {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling without both events is not handled
        if (e1 == null || e2 == null) {
            return false;
        }

        // All limits are in dp and strict. A fling with dy 100, dx 150 and speedX 90 passes all
        // three checks. The same fling with dy 170, dx 120 or speedX 70 is rejected.
        int dy = Util.pxToDp(Math.abs(e1.getY() - e2.getY()));
        int dx = Util.pxToDp(Math.abs(e1.getX() - e2.getX()));
        int speedX = Util.pxToDp(Math.abs(velocityX));
        int thresholdY = 160;
        int thresholdX = 120;
        int thresholdSpeedX = 70;
        if (TorneNix.debugBuild) {
            Object[] args2 = {this, dy, thresholdY, dx, thresholdX, speedX, thresholdSpeedX};
        }

        if (dy > thresholdY) {
            return false;
        }
        if (dx <= thresholdX) {
            return false;
        }
        if (speedX <= thresholdSpeedX) {
            return false;
        }
        
        // Only a fling to the right is reported to the listener
        if (Util.pxToDp(e1.getX()) < Util.pxToDp(e2.getX())) {
            listener.onSwipe();
            flung = true;
        }
        
        // A fling that passes the checks but goes left still returns true to the detector, yet
        // flung stays false, so isConsumed does not claim the gesture.
        return true;
    }

    public interface FlingListener {
        void onSwipe();
    }
}
