package com.p1.tornenix.util.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds a set of touch targets together with the target that has claimed the current gesture.
 */
public final class TouchDispatcher {
    public List<TouchTarget> targets = new ArrayList<TouchTarget>(2);
    public TouchTarget activeTarget;

    public final void addTarget(TouchTarget target) {
        targets.add(target);
    }
    
    // Sends the event to each target in turn until one of them consumes it
    public final boolean dispatchTouch(MotionEvent ev) {
        for (TouchTarget target : targets) {
            target.handleTouch(ev);
            if (target.isConsumed()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds a cancel event stamped with the current uptime and zero coordinates; the caller must
     * recycle it.
     */
    public static MotionEvent obtainCancelEvent() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
    }
    
    /**
     * Treats every pair as equal, so a stable sort with it keeps the targets in the order they
     * were added.
     */
    public static final Comparator<? super TouchTarget> UNORDERED = new Comparator<Object>() {
        @Override
        public final int compare(Object ignored1, Object ignored2) {
            return 0;
        }
    };
}
