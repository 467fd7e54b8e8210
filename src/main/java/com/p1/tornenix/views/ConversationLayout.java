/*
 * A relative layout for a conversation screen that reports keyboard visibility and right swipes to
 * a LayoutClient. On KitKat and later it listens for global layout changes and reports only when
 * the bottom message area moves above or below the navigation bar. On older releases it infers
 * visibility from the measured height on every measure pass. Every touch passes through a
 * SwipeGestureDetector, and once that detector flags a swipe, the layout claims the event from its
 * children.
 */
package com.p1.tornenix.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tornenix.R;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public class ConversationLayout extends BaseRelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, SwipeGestureDetector.SwipeListener {

    private SwipeGestureDetector touchHandler;
    private LayoutClient client;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must implement LayoutClient or this cast throws ClassCastException;
        // setClient can replace the client later.
        client = (LayoutClient) context;
        
        touchHandler = new SwipeGestureDetector(context, this);
        
        // On KitKat and later, detect keyboard visibility from global layout changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setClient(LayoutClient client) {
        this.client = client;
    }
    
    /**
     * Starts false, so the first layout pass reports only if the message area is already above the
     * navigation bar.
     */
    private boolean keyboardVisible = false;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Casts the context to Activity, so the view must live in one.
            int totalHeight = ((Activity)getContext()).getResources().getDisplayMetrics().heightPixels;
            
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
            if (client != null) {
                // The keyboard counts as visible when the parent's height is below 90% of the
                // display height minus 48dp. With a 1280-pixel display and Util.dpToPx(48)
                // returning 96, the cut-off is 1056, so a height of 700 reports true. Unlike the
                // KitKat path, this reports on every measure, not only on a change.
                double hyst = totalHeight * 0.9 - Util.dpToPx(48.0F);
                client.onKeyboardVisibilityChanged(height < hyst);
            }
        }
    }
  
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        touchHandler.handleTouch(event);
        
        // The detector sees each event before the decision. Once swiped is set, the children stop
        // receiving the rest of the gesture.
        return touchHandler.swiped || super.onInterceptTouchEvent(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHandler.handleTouch(event);
        
        return touchHandler.swiped || super.onTouchEvent(event);
    }

    /**
     * The request is not passed on to the parent either, since super is not called.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Ignored, so this layout keeps intercepting touches for gesture detection.
    }
    
    private View getBottomView() {
        return findViewById(R.id.send_message_layout);
    }
    
    @Override
    public void onGlobalLayout() {
        View bottomView = getBottomView();
        if (bottomView != null) {
            boolean isAboveNavigationBar = ViewUtils.isAboveNavigationBar(getContext(), bottomView);
            if (isAboveNavigationBar != this.keyboardVisible) {
                this.keyboardVisible = isAboveNavigationBar;
                if (client != null) {
                    client.onKeyboardVisibilityChanged(this.keyboardVisible);
                }
            }
        }
    }
    
    public interface LayoutClient {
        void onKeyboardVisibilityChanged(boolean visible);
        void onGestureEnded();
    }

    @Override
    public final void onSwipeRight() {
        // Any detected right swipe is reported to the client as onGestureEnded.
        client.onGestureEnded();
    }

}
