/*
 * A horizontal bar that grows from left to right over a set delay, then hides itself and notifies
 * a listener once. setDelay starts a run by recording the start time and duration; onDraw works
 * out the elapsed fraction on every frame and calls invalidate to keep animating. The listener is
 * held weakly.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tornenix.AppConfig;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

public class DelayedSendingBarImpl extends View implements DelayFinishable 
{
    /**
     * Wall-clock start time in milliseconds, set by setDelay.
     */
    private long startTime;
    private long duration;
    private Paint barPaint;
    private Rect bounds = new Rect();
    /**
     * Held weakly, so a listener that has been collected is silently skipped.
     */
    private WeakReference<DelayFinishedListener> listenerRef;
    
    // Ensures that once the view has finished, notifying the listener, we don't
    // end up repeating it.
    private boolean finished = false;
    
    public DelayedSendingBarImpl(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        long now = System.currentTimeMillis();
        // For example, with a 5000 ms duration and 2500 ms elapsed the fraction is 0.5, so the bar
        // covers half the width; past the end it exceeds 1 and the bar is clipped at the view
        // edge.
        float fraction = (float) (now - startTime) / (float)duration;

        int barWidth = Math.round(fraction * getWidth());
        bounds.set(0, 0, barWidth, getHeight());
        canvas.drawRect(bounds, barPaint);
        
        // Returning here also skips invalidate, so the bar stops animating at that frame.
        if (AppConfig.pauseDelayBar && fraction > 0.9f)
        {
            // Don't progress the bar beyond 90%.
            return;
        }
        
        if (now > (startTime + duration))
        {
            if (!finished)
            {
                setVisibility(View.GONE);
                if (listenerRef != null)
                {
                    final DelayFinishedListener listener = listenerRef.get();
                    if (listener != null)
                    {
                        // Posted so the listener runs after the current draw pass instead of
                        // inside onDraw.
                        post(new Runnable()
                        {
                            @Override public void run()
                            {
                                if (listener != null)
                                    listener.delayFinished(DelayedSendingBarImpl.this);
                            }
                        });
                    }
                    finished = true;
                }
            }
        }
        
        // Requests another frame, so the bar keeps drawing until the view is hidden.
        invalidate();
    }
    
    @Override
    public void setDelayFinishedListener(DelayFinishedListener delayFinishedListener)
    {
        this.listenerRef = WeakReferenceUtil.weakRef(delayFinishedListener);
    }
    
    /**
     * The finished flag is not touched here; a later setDelay resets it anyway.
     */
    @Override public final void finishDelayed()
    {
        // Just hide the view, without notifying the listener.
        setVisibility(View.GONE);
    }
    
    /**
     * Starts or restarts the bar: shows it, re-arms the one-time notification, and creates the red
     * paint on first use, which onDraw depends on.
     */
    @Override public final void setDelay(long duration)
    {
        setVisibility(View.VISIBLE);
        finished = false;
        
        if (barPaint == null)
        {
            barPaint = new Paint();
            barPaint.setColor(Color.RED);
        }
        
        this.duration = duration;
        
        startTime = System.currentTimeMillis();
    }
    
    @Override public final boolean isDelayFinished()
    {
        return getVisibility() == View.VISIBLE;
    }
}
