/*
 * Scrolls the single child of a SimpleScrollView sideways like a ticker, stepping on a Handler.
 * start resets the loop count, removes ellipsizing and, if the child is wider than the view, waits
 * 1700 ms before the first step. Each run advances by scrollStep every 33 ms. Once the child has
 * fully passed, it restarts offset right by the view's width; when it reaches 0 again it pauses
 * 1700 ms and counts a loop. After repeatCount loops it stops, and window-visibility changes pause
 * and resume it.
 */
package com.p1.tornenix.adverts.nativeads.facebook;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.p1.tornenix.base.SimpleScrollView;

public final class ScrollAnimator implements SimpleScrollView.WindowVisibilityListener, Runnable {

    private int repeatCount = 1;
    private int loopsDone = 0;

    private SimpleScrollView scrollView;
    private Handler handler;
    private int scrollStep;
    private boolean running = false;
    private boolean visible = true;
    
    public ScrollAnimator(SimpleScrollView scrollView) {
        this.scrollView = scrollView;
        handler = new Handler();
        // At density 2 this is 60*2/33 = 3.6, truncated to 3 px per step; at density 1 it is 1 px.
        scrollStep = (int) (60f * scrollView.getContext().getResources().getDisplayMetrics().density / 33) ;
        
    }
    
    public final void start() {
        running = true;
        loopsDone = 0;
        TextView childTextView = getTextChild();
        if (childTextView != null) {
            childTextView.setEllipsize(null);
        }
        scrollView.setScrollingEnabled(true);
        // canScroll compares measured widths, so start must run after the views are measured; if
        // the child fits, no listener is set and nothing is posted.
        if (canScroll()) {
            scrollView.setListener(this);
            handler.postDelayed(this, 1700);
        }
    }

    @Override
    public final void run() {
        // With repeatCount at 1, the animation ends after the first return to the start.
        if (loopsDone >= repeatCount) {
            running = false;
            return;
        }
        
        int scrollX = scrollView.getScrollX();
        //If can't scroll something is wrong, reset
        if (scrollX == 0 && !canScroll()) {
            //remove scrolling
            scrollView.setHorizontalFadingEdgeEnabled(false);
            running = false;
            return;
        }
        
        //Start at maxX, go until maxWidth
        int nextDelay = 33;
        // Take a 500 px child, a 200 px view and step 3: scrollX climbs to 500, jumps to -200,
        // then steps -197, -194 … -2, where -2+3 >= 0 snaps it to 0.
        if (scrollX >= getChild().getMeasuredWidth()) {
            //last loop, set ellipsize
            if (loopsDone + 1 == repeatCount) {
                TextView childTextView = getTextChild();
                if (childTextView != null) {
                    childTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                scrollView.setScrollingEnabled(false);
            }
            //reset to beginning
            scrollView.scrollTo(-scrollView.getMeasuredWidth(), 0);
            
        //we are reverse scrolling, so this->maxX = from maxWidth to 0
        } else if (scrollX < 0 && scrollX + scrollStep >= 0){
            //reset to show start
            scrollView.scrollTo(0, 0);
            loopsDone++;
            nextDelay = 1700;
        } else {
            scrollView.scrollBy(scrollStep, 0);
        }
        handler.postDelayed(this, nextDelay);
    }
    
    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (running) {
                if (!visible) {
                    handler.removeCallbacks(this);
                } else {
                    handler.post(this);
                }
            }
        }
    }
    
    private boolean canScroll() {
        return getChild().getMeasuredWidth() > scrollView.getMeasuredWidth();
    }
    
    private View getChild() {
        return scrollView.getChildAt(0);
    }
    
    private TextView getTextChild() {
        TextView childTextView = null;
        View groupChild = getChild();
        // Null when there is no child or it is not a TextView; callers then skip the ellipsize
        // changes.
        if (groupChild != null && groupChild instanceof TextView) {
            childTextView = (TextView) groupChild;
        }
        return childTextView;
    }
}
