/*
 * FrameLayout that draws a shadow over its children, tells layout listeners about each layout pass
 * and applies a background tint. It can also route gestures through a TouchDispatcher. When a
 * dispatcher is set, each ACTION_DOWN clears the active target. Events are then offered to the
 * targets in list order until one reports isConsumed; that target becomes active and gets the rest
 * of the gesture, while the other targets and the children are sent a cancel event.
 */
package com.p1.tornenix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.p1.tornenix.base.ViewTinter;
import com.tornenix.util.ShadowDrawer;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.touch.TouchDispatcher;
import com.p1.tornenix.util.touch.TouchTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class BaseFrameLayout extends FrameLayout {
    private final ShadowDrawer shadowDelegate;
    /**
     * Public and assigned from outside; while it is null, touches follow plain FrameLayout
     * dispatch and children may block interception.
     */
    public TouchDispatcher touchDispatcher;
    /**
     * Callers add to this list directly; each onLayout notifies every listener in it.
     */
    public final ArrayList<LayoutListener> layoutListeners;

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutListeners = new ArrayList<LayoutListener>();

        ViewTinter.getInstance().applyBackgroundTint(this, attrs);
        shadowDelegate = new ShadowDrawer(context);
    }
    
    @SuppressLint("RtlHardcoded")
    public static void setViewPosition(View view, int x, int y) {
        // Returns without change unless the view has FrameLayout.LayoutParams, so this only works
        // for direct children of a FrameLayout.
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // LEFT and TOP make the margins a fixed offset from the top-left corner, even in
        // right-to-left layouts. For example, x 40 and y 100 place the view 40 px right and 100 px
        // down.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }
    
    public ShadowDrawer getShadowDelegate() {
        return shadowDelegate;
    }
    
    public void setViewVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }
    
    public void setViewHeightTo(int height) {
        ViewUtils.setHeight(this, height);
    }
    
    public final void removeLayoutListener(LayoutListener listener) {
        layoutListeners.remove(listener);
    }
    
    public interface LayoutListener {
        void onLayoutChanged(View v, boolean changed, int left, int top, int right, int bottom);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow is drawn after the children, so it lies on top of them.
        shadowDelegate.drawShadow(canvas);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDispatcher != null) {
            TouchDispatcher dispatcher = touchDispatcher;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A new gesture drops the previous claim, so every target gets another chance.
                dispatcher.activeTarget = null;
            }

            boolean claimed = false;
            if (dispatcher.activeTarget == null) {
                // Offer the event to each target until one claims the gesture
                Collections.sort(dispatcher.targets, TouchDispatcher.UNORDERED);
                Iterator<TouchTarget> iterator = dispatcher.targets.iterator();
                while (iterator.hasNext()) {
                    TouchTarget target = iterator.next();
                    // Targets after the one that claims the event never see that event.
                    target.handleTouch(ev);
                    if (target.isConsumed()) {
                        dispatcher.activeTarget = target;

                        // Send a cancel to all the other targets
                        TouchTarget keepTarget = dispatcher.activeTarget;
                        // The cancel goes to the targets both before and after the claiming one,
                        // so each can reset its state. TapGestureListener, for example, clears
                        // tapped on ACTION_CANCEL.
                        MotionEvent cancelEvent = TouchDispatcher.obtainCancelEvent();
                        for (TouchTarget other : dispatcher.targets) {
                            if (other != keepTarget) {
                                other.handleTouch(cancelEvent);
                            }
                        }
                        cancelEvent.recycle();
                        claimed = true;
                        break;
                    }
                }
            } else {
                // Once a target is active, only it gets the gesture's events, and isConsumed is
                // not checked again.
                dispatcher.activeTarget.handleTouch(ev);
            }

            // A target claimed the gesture, so the children are sent a cancel event
            if (claimed && super.dispatchTouchEvent(TouchDispatcher.obtainCancelEvent())) {
                return true;
            }
        }

        // The event counts as handled whenever touch targets are registered
        return super.dispatchTouchEvent(ev) || (touchDispatcher != null && touchDispatcher.targets.size() > 0);
    }
    
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While a touch dispatcher is set, children may not stop this layout
        // from intercepting touch events.
        if (touchDispatcher == null) {
            // With no dispatcher, children's requests keep their normal effect.
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (!layoutListeners.isEmpty()) {
            // The list is iterated over a copy, so a listener can call removeLayoutListener during
            // its callback without a ConcurrentModificationException.
            for (LayoutListener listener : (ArrayList<LayoutListener>) layoutListeners.clone()) {
                listener.onLayoutChanged(this, changed, l, t, r, b);
            }
        }
    }
}
