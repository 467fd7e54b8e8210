/*
 * Detects a 1.5-second long press on a view from its raw touch events, so handleTouchEvent must be
 * fed every event. ACTION_DOWN schedules a check on the view's queue, and moving far out of bounds
 * or lifting early cancels it. The check sets longPressTriggered, which ACTION_UP reads to decide
 * whether to report the release as used.
 */
package com.p1.tornenix.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class LongPressHelper {
    final View view;
    boolean longPressTriggered = false;
    private LongPressRunnable longPressRunnable = null;
    
    public LongPressHelper(View view) {
        this.view = view;
    }
    
    public final boolean handleTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            result = false;
            longPressTriggered = false;
            // A single runnable is kept and reused, so removeCallbacks cancels exactly the
            // instance that was posted.
            if (longPressRunnable == null) {
                longPressRunnable = new LongPressRunnable();
            }
            view.postDelayed(longPressRunnable, 1500);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            int translateBy = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            // Don't worry if they move your finger around a little bit.
            if ((x < (0 - translateBy) || x >= view.getWidth() + translateBy || y < (0 - translateBy) || y >= view.getHeight() + translateBy) && view.isPressed() && longPressRunnable != null) {
                view.removeCallbacks(longPressRunnable);
            }
            result = false;
            break;
        case MotionEvent.ACTION_UP:
            if(!longPressTriggered) {
                // No long press happened, so cancel the pending one.
                if (longPressRunnable != null) {
                    view.removeCallbacks(longPressRunnable);
                }
            } else {
                // Clearing the pressed state is posted so that it runs after this event has been
                // handled; if posting fails, the state is cleared at once. Returning true tells
                // the caller the release belonged to a long press.
                if (!view.post(new Runnable() {
                    public final void run() {
                        view.setPressed(false);
                    }
                })) {
                    view.setPressed(false);
                }
                result = true;
            }
            break;
        default:
            break;
        }
        return result;
    }

    final class LongPressRunnable implements Runnable {

        public final void run() {
            // longPressTriggered is set only if the view is still pressed, attached and focused,
            // and performLongClick reports that the long click was handled.
            if (view.isPressed() && view.getParent() != null && view.hasWindowFocus() && view.performLongClick()) {
                longPressTriggered = true;
            }
        }
    }

}
