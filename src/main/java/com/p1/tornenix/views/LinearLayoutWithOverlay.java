/*
 * Draws an optional overlay drawable on top of a linear layout's children, sized to the layout's
 * background. The overlay is drawn after the children so it covers them, and only while both an
 * overlay and a background drawable exist.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithOverlay extends LinearLayout
{
    private Drawable overlay;
    
    
    public LinearLayoutWithOverlay(Context context)
    {
        super(context);
    }


    public LinearLayoutWithOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public void setOverlay(Drawable overlay)
    {
        this.overlay = overlay;
    }
    
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first so the overlay lands on top of them.
        super.dispatchDraw(canvas);
        if (overlay != null)
        {
            Drawable background = getBackground();
            if (background != null)
            {
                Rect bounds = background.getBounds();
                // A left and right of 0 are taken as bounds not yet set, so the bounds of the
                // drawable the background is currently showing are used instead.
                if (bounds.left == 0 && bounds.right == 0)
                {
                    // Fall back to the bounds of the current drawable when
                    // the background reports none.
                    bounds = background.getCurrent().getBounds();
                }
                
                overlay.setBounds(bounds);
                overlay.draw(canvas);
            }
        }
    }
    
    
    public Drawable getTheOverlay()
    {
        return overlay;
    }
}
