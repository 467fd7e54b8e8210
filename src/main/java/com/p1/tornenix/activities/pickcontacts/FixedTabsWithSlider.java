/*
 * Tab strip that draws a coloured bar under the tab of the current pager page and slides it as the
 * pager scrolls. The bar's colour and height come from XML attributes. The page callbacks store
 * the position and offset in the ScrollIndicator and invalidate the view, and onDraw reads them
 * back to place the bar, using getViewAt to map a page position to a tab view.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.tornenix.ResourceIds;

public class FixedTabsWithSlider extends FixedTabsView implements ScrollIndicator.ViewProvider
{
    private final ScrollIndicator slider;
    
    
    public FixedTabsWithSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        float height;
        int sliderColor;
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FixedTabsWithSlider);
        // Both attributes default to 0, so without them the bar has zero height and a fully
        // transparent colour.
        height = ta.getDimension(ResourceIds.Styleable.FixedTabsWithSlider_sliderHeight, 0);
        sliderColor = ta.getColor(ResourceIds.Styleable.FixedTabsWithSlider_sliderColor, 0);
        ta.recycle();
        
        slider = new ScrollIndicator(sliderColor, this, height, ScrollIndicator.Side.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        ScrollIndicator slider = this.slider;
        int position = slider.position;
        View view = slider.viewProvider.getViewAt(position);
        int width;
        if (view != null)
        {
            width = view.getWidth();
        }
        else
        {
            width = 0;
        }
        // Example: at position 1 with offset 0.5, and a 200px-wide tab whose left edge is at 200,
        // the bar spans from 300 to 500. A missing tab gives a width of 0.
        int offset = (int)(slider.positionOffset * width);
        View current = slider.viewProvider.getViewAt(slider.position);
        int left = offset + (current != null ? current.getLeft() : 0);
        int top;
        // Side RIGHT puts the bar along the bottom edge of the clip bounds; any other side puts it
        // at the top.
        if (slider.side == ScrollIndicator.Side.RIGHT)
        {
            top = canvas.getClipBounds().bottom - (int)slider.height;
        }
        else
        {
            top = canvas.getClipBounds().top;
        }
        slider.rect.set(left, top, width + left, (int)slider.height + top);
        canvas.drawRect(slider.rect, slider.paint);
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        // A selected page resets the offset to 0, so the bar rests directly under its tab.
        slider.setPositionOffset(position, 0);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        slider.setPositionOffset(position, positionOffset);
        invalidate();
    }

    @Override
    public final View getViewAt(int position)
    {
        int count = getChildCount();
        int pos = 0;
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            // Children whose class is exactly View are skipped and not counted. Example: with the
            // children tab, View, tab, position 1 returns the third child.
            if (getChildAt(i).getClass() != View.class)
            {
                if (pos == position)
                {
                    return child;
                }
                pos++;
            }
        }
        // null when the position is past the last counted child.
        return null;
    }
}
