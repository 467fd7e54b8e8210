/*
 * Lets a linear layout pass touches that none of its children consume to one chosen view, set
 * through setDefaultTouchRecepient. Normal dispatch always runs first; only when it returns false
 * is the same event moved into the chosen view's coordinates and handed to that view, whose answer
 * becomes the layout's result. With no view chosen, dispatch is unchanged.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.p1.tornenix.base.BaseLinearLayout;
import com.tornenix.util.ColorUtils;

public class LinearLayoutWithDefaultTouchRecipient extends BaseLinearLayout
{
    private View defaultTouchRecipient;
    /**
     * Reused for every forwarded event, so no rectangle is allocated per touch.
     */
    private final Rect tempRect = new Rect();
    
    
    public LinearLayoutWithDefaultTouchRecipient(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    
    public void setDefaultTouchRecepient(View defaultTouchRecipient)
    {
        this.defaultTouchRecipient = defaultTouchRecipient;
    }
    
    
    @Override
    public void setBackgroundColor(int color)
    {
        Object[] logArgs = { this, color, ColorUtils.toArgbHex(color) };
        super.setBackgroundColor(color);
    }

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (defaultTouchRecipient == null)
            return super.dispatchTouchEvent(event);

        boolean result = super.dispatchTouchEvent(event);
        if (!result)
        {
            // Send the event to the default recipient
            tempRect.set(0, 0, 0, 0);
            // Starting from an empty rectangle at the origin, this leaves only the offset from
            // this layout to the recipient, which must be a descendant of this layout.
            offsetRectIntoDescendantCoords(defaultTouchRecipient, tempRect);
            // Example: a recipient at (10, 20) gives an offset of (-10, -20), so a touch at (50,
            // 40) reaches it as (40, 20).
            event.setLocation(event.getX() + tempRect.left, event.getY() + tempRect.top);

            result = defaultTouchRecipient.dispatchTouchEvent(event);
        }
        
        return result;
    }
}
