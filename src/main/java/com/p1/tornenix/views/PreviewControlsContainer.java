/*
 * A frame layout that lets an optional listener decide whether child touch events are intercepted,
 * and falls back to the normal frame layout behaviour when no listener is set.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PreviewControlsContainer extends FrameLayout {
    public interface InterceptTouchListener {
        boolean onInterceptTouch(MotionEvent ev);
    }

    private InterceptTouchListener interceptTouchListener;

    public PreviewControlsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * When a listener is set, it decides whether touch events are intercepted
     * before they reach the children.
     */
    public void setOnInterceptTouchListener(InterceptTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null) {
            // Returning true takes the gesture away from the children, and the rest of it goes to
            // this container's own touch handling.
            return interceptTouchListener.onInterceptTouch(ev);
        }
        else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
