/*
 * A RelativeLayout whose two drawing-cache methods, protected in ViewGroup, are made public so it
 * can serve as a SlidingViewContainer.ChildDrawingCacheListener. Each override only calls the
 * superclass.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithExposedDrawingCache extends RelativeLayout implements SlidingViewContainer.ChildDrawingCacheListener {
    public RelativeLayoutWithExposedDrawingCache(Context context) {
        super(context);
    }

    public RelativeLayoutWithExposedDrawingCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWithExposedDrawingCache(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
