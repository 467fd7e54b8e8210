/*
 * A list view for message bubbles with three additions: a visibility toggle that keeps the list's
 * layout space, a delayed scroll to a target position, and a measured height capped at the screen
 * height. scrollToTarget runs on the view's handler, so the view has to be attached when it is
 * called.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tornenix.util.ViewUtils;

/**
 * A list view that shows the message bubbles.
 */
public class MessageBubbles extends ListViewWithOffsetScroll
{
    public MessageBubbles(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    
    /**
     * Sets whether the message bubbles are visible.
     */
    public void setVisible(boolean visible)
    {
        // INVISIBLE hides the list but keeps its space in the layout, unlike GONE.
        if (visible)
            setVisibility(VISIBLE);
        else
            setVisibility(INVISIBLE);
    }

    
    final public void scrollToTarget(final int current, final int target)
    {
        // Jump closer first if the initial position is far enough from the target.
        final boolean needsMore = Math.abs(target - current) > 20;
        Object[] logArgs = { this, current, target };
        // Each step runs 100 ms later on the view's handler, and a far target takes two steps.
        getHandler().postDelayed(new Runnable()
            {
                public void run()
                {
                    if (needsMore)
                    {
                        // Example: current 0, target 100 is more than 20 apart, so the list jumps
                        // to 120 and calls again with current 120; that is exactly 20 away, so the
                        // next step smooth-scrolls to 100.
                        int nextPage = target + 20;
                        setSelection(nextPage);
                        scrollToTarget(nextPage, target);
                    }
                    else
                        smoothScrollToPosition(target);
                }
            }, 100);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The incoming height spec goes through ViewUtils.makeLimitedSpec with the screen height
        // as its limit before the list measures itself.
        heightMeasureSpec = ViewUtils.makeLimitedSpec(heightMeasureSpec, ViewUtils.getScreenHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
