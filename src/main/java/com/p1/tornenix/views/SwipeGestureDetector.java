/*
 * Feeds touch events to a GestureDetector and reports a fast, mostly horizontal rightward fling to
 * a listener, setting swiped when it does. handleTouch must receive every event of a gesture for
 * flings to be detected.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tornenix.util.Util;

/**
 * Detects swipe gestures for the activity.
 */
public final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private GestureDetector gestureDetector;
    private SwipeListener listener;
    public boolean swiped = false;

    /**
     * Interface for listeners to gesture swipe events.
     */
    public interface SwipeListener {
        /**
         * Fired when a swipe to the right is finalised.
         */
        public void onSwipeRight();
    }

    /**
     * Constructor.
     *
     * @param context  Context.
     * @param listener Swipe listener.
     */
    public SwipeGestureDetector(final Context context, final SwipeListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, this);
    }

    public void handleTouch(final MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // GestureDetector reports flings while it handles the up event, so a swiped flag set by
        // this gesture's fling is cleared before handleTouch returns.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() ==MotionEvent.ACTION_UP){
            swiped = false;
        }
    }

    @Override
    public boolean onScroll(
            final MotionEvent e1, final MotionEvent e2, final float distanceX,
            final float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(
            final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        boolean result = false;

        // GestureDetector can pass a null first event. Without both events there is no distance to
        // check, and the fling isn't consumed.
        if (e1 != null && e2 != null) {
            int yOffset = Util.pxToDp(Math.abs(e1.getY() - e2.getY()));
            int swipeXOffset = Util.pxToDp(Math.abs(e1.getX() - e2.getX()));
            int swipeVelocity = Util.pxToDp(Math.abs(velocityX));
            int swipePadding = 120;
            int velocityCeiling = 70;

            // All values are in dp: a fling 200 right and 40 down at 300 per second passes (40 <=
            // 160, 200 > 120, 300 > 70) and calls onSwipeRight.
            if (yOffset <= 160 && swipeXOffset > swipePadding && swipeVelocity>velocityCeiling) {
                if (Util.pxToDp(e1.getX()) < Util.pxToDp(e2.getX())) {
                    listener.onSwipeRight();
                    swiped=true;
                }
                // A qualifying leftward fling is still consumed, just without a callback.
                result = true;
            }
        }

        return result;
    }
}
