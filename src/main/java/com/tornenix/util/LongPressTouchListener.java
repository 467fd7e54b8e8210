/*
 * Calls onRepeat once when a touch is held for delayMillis, by posting a delayed task on
 * ACTION_DOWN and removing it on ACTION_UP. A press released before the delay runs nothing.
 */
package com.tornenix.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressTouchListener implements View.OnTouchListener
{
    private long delayMillis;
    
    private Handler handler;
    
    public LongPressTouchListener(long delayMillis)
    {
        this.delayMillis = delayMillis;
        // The Handler binds to the constructing thread's Looper, so this must be created on a
        // thread that has one, normally the UI thread.
        handler = new Handler();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // If press has just started
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Clearing first keeps a second DOWN from queuing two pending tasks.
            handler.removeCallbacks(repeatRunnable);
            handler.postDelayed(repeatRunnable, delayMillis);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            handler.removeCallbacks(repeatRunnable);
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // does not see them.
        return true;
    }
    
    private final Runnable repeatRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            onRepeat();
        }
    };
    
    protected abstract void onRepeat();
}
