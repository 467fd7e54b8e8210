/*
 * ScrollView whose measured height is capped at a maximum, read from its styled attribute or set
 * in code. A maximum of zero means no cap.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tornenix.ResourceIds;

/**
 * A ScrollView that has a max height.
 *
 */
public class ScrollViewWithMaxHeight extends ScrollView {
    private int maxHeight;

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.ScrollViewWithMaxHeight, defStyle, 0);
        
        // Defaults to 0, that is no cap, when the attribute is absent.
        maxHeight = a.getDimensionPixelSize(
                ResourceIds.Styleable.ScrollViewWithMaxHeight_maxHeight, 0);
        
        a.recycle();
    }
    
    /**
     * Sets the max height of this view.
     * @param maxHeight the maximum height
     */
    public void setMaxHeight(int maxHeight) {
        // A new layout is requested only when the value changes.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }

    /**
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, so the child's measured height is known below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure our child.
        View child0 = getChildAt(0);
        // Assumes a child at index 0, as a ScrollView holds a single child.
        int contentHeight = child0.getMeasuredHeight();

        // The cap applies only once the content reaches the maximum, and min keeps any smaller
        // height from the parent's spec. For example, with a maximum of 300, content of 500 and a
        // measured height of 480, the result is 300; content of 200 leaves the height unchanged.
        if (maxHeight != 0 && contentHeight >= maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), Math.min(maxHeight, getMeasuredHeight()));
        }
    }
}
