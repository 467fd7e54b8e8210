/*
 * A grid view used as a child drawing cache listener for SlidingViewContainer. The overrides widen
 * ViewGroup's protected drawing-cache switches to public so that container can call them; they add
 * no behaviour.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.widget.GridView;

public class GridViewWithViewGroupDrawingCache extends GridView implements SlidingViewContainer.ChildDrawingCacheListener
{
    public GridViewWithViewGroupDrawingCache(Context context)
    {
        super(context);
    }
    
    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled)
    {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled)
    {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
