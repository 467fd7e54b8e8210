/*
 * A frame layout that calls an optional listener after every layout pass, even when the changed
 * flag is false.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutWithChangeListener extends FrameLayout
{
    public interface OnLayoutChangedListener
    {
        void onLayoutChanged();
    }
    
    private OnLayoutChangedListener listener;
    
    public FrameLayoutWithChangeListener(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setOnLayoutChangedListener(OnLayoutChangedListener listenerParam)
    {
        this.listener = listenerParam;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null)
            listener.onLayoutChanged();
    }
}
