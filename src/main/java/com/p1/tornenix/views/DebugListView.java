/*
 * A list view that, when layoutChildren throws an IllegalStateException, rethrows it with the
 * activity, list and adapter class names and both item counts added. The original exception is
 * kept as the cause. The layout and draw overrides only delegate to the superclass.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseListView;

public class DebugListView extends BaseListView
{
    private int layoutPassCount = 0;
    private int errorCount = 0;
    protected Paint debugPaint = new Paint();
    
    private StringBuilder debugInfo = new StringBuilder();

    public DebugListView(Context context)
    {
        super(context);
    }
    
    public DebugListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DebugListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void layoutChildren()
    {
        try
        {
            super.layoutChildren();
        }
        catch (IllegalStateException e)
        {
            // The added "item count" and "adapter count" let a crash report show whether the
            // list's cached count disagrees with the adapter's.
            StringBuilder sb = new StringBuilder(e.getMessage());
            sb.append(": activity: ").append(getContext().getClass().getName());
            sb.append(", listview class: ").append(getClass().getName());
            sb.append(", adapter class: ").append(getAdapter() == null ? "null" : getAdapter().getClass().getName());
            sb.append(", item count: ").append(getCount());
            sb.append(", adapter count: ").
                append(getAdapter() == null ? "0" : getAdapter().getCount());
            // The original exception is passed as the cause so its stack trace is kept.
            throw new IllegalStateException(sb.toString(), e);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }
}
