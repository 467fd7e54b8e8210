/*
 * Feeds touch events to a GestureDetector and calls the listener's onTap on each single tap up.
 * The tapped flag behind isConsumed is raised there and reset by every ACTION_UP or ACTION_CANCEL,
 * once the detector has seen that event.
 */
package com.p1.tornenix.util.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener implements TouchTarget {
    private TapListener listener;
    public boolean tapped = false;
    private GestureDetector detector;

    public TapGestureListener(Context context, TapListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, this);
    }
    
    @Override
    public final void handleTouch(MotionEvent ev) {
        detector.onTouchEvent(ev);
        
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            tapped = false;
        }
    }
    
    @Override
    public final boolean isConsumed() {
        return tapped;
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        tapped = true;
        listener.onTap();
        return true;
    }

    public interface TapListener {
        boolean onTap();
    }
}
