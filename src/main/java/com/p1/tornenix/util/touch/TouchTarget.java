/*
 * Contract for gesture handlers: handleTouch receives events, isConsumed reports a claimed
 * gesture.
 */
package com.p1.tornenix.util.touch;

import android.view.MotionEvent;

public interface TouchTarget {
    void handleTouch(MotionEvent ev);
    boolean isConsumed();
}
