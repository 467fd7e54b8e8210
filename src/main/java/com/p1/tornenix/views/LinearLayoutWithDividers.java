/*
 * Draws a divider drawable before, between and after the children of a linear layout, set up from
 * the divider, showDividers and dividerPadding attributes or their setters. setDividerDrawable
 * stores the drawable's intrinsic size as the divider thickness and turns drawing on only while a
 * drawable is set. onDraw then walks the children, asks shouldDrawDivider about each position, and
 * places each divider just outside the neighbouring child's margin, mirroring horizontal layouts
 * for right-to-left direction. dividerPadding shortens every divider by that amount at both ends.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

/**
 * A LinearLayout that draws dividers between its children, configured through
 * the divider, showDividers and dividerPadding attributes.
 */
public class LinearLayoutWithDividers extends LinearLayout
{
    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;


    public LinearLayoutWithDividers(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public LinearLayoutWithDividers(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LinearLayoutWithDividers, defStyle, 0);
        // Going through setDividerDrawable means the thickness fields and the will-not-draw flag
        // are set for the inflated drawable just as for one set later.
        setDividerDrawable(a.getDrawable(ResourceIds.Styleable.LinearLayoutWithDividers_divider));
        // A bit set tested against SHOW_DIVIDER_BEGINNING, SHOW_DIVIDER_MIDDLE and
        // SHOW_DIVIDER_END; the default of 0 draws no dividers.
        showDividers = a.getInt(ResourceIds.Styleable.LinearLayoutWithDividers_showDividers, 0);
        dividerPadding = a.getDimensionPixelSize(ResourceIds.Styleable.LinearLayoutWithDividers_dividerPadding, 0);
        a.recycle();
    }


    @Override
    public void setShowDividers(int showDividers)
    {
        // The old value is compared before it is overwritten, so layout is requested only on a
        // real change.
        if (this.showDividers != showDividers)
            requestLayout();
        
        this.showDividers = showDividers;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // No need to do any of this if we have nothing to draw.
        if (divider != null)
        {
            // Vertical orientation stacks children, so each divider is a horizontal bar drawn
            // above the child it belongs to.
            if (getOrientation() == VERTICAL)
            {
                // Draw each divider
                final int count = getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE)
                    {
                        if (shouldDrawDivider(i))
                        {
                            LayoutParams lp = (LayoutParams)child.getLayoutParams();
                            // Example: a child at top 100 with topMargin 8 and dividerHeight 2
                            // gets a divider from y 90 to 92, just above its margin.
                            drawHorizontalDivider(canvas, child.getTop() - lp.topMargin - dividerHeight);
                        }
                    }
                }
    
                // Draw the last divider if we need it.
                if (shouldDrawDivider(count))
                {
                    // Position count stands for the end, below the last child.
                    int bottom;
                    // With no children the index is -1, which getChildAt answers with null, so the
                    // end divider then rests on the bottom padding.
                    View lastChild = getChildAt(count - 1);
                    if (lastChild == null)
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    else
                    {
                        LayoutParams lp = (LayoutParams)lastChild.getLayoutParams();
                        bottom = lastChild.getBottom() + lp.bottomMargin;
                    }
                    drawHorizontalDivider(canvas, bottom);
                }
            }
            else
            {
                // Draw each divider
                final int count = getChildCount();
                // Layout direction is read only when Util.isBeforeKitKat() returns false;
                // otherwise children are treated as left-to-right.
                boolean isRtl = Util.isBeforeKitKat() == false
                        && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                for (int i = 0; i < count; i++)
                {
                    View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE)
                    {
                        if (shouldDrawDivider(i))
                        {
                            LayoutParams lp = (LayoutParams)child.getLayoutParams();
                            int right;
                            // In right-to-left order the divider before a child lies to its right.
                            // Example: left 50, leftMargin 4, dividerWidth 2 puts a left-to-right
                            // divider at x 44 to 46; right 200 with rightMargin 4 puts a
                            // right-to-left one at x 204.
                            if (isRtl)
                                right = child.getRight() + lp.rightMargin;
                            else
                                right = child.getLeft() - lp.leftMargin - dividerWidth;
                            
                            drawVerticalDivider(canvas, right);
                        }
                    }
                }
    
                // Draw the last divider if we need it.
                if (shouldDrawDivider(count))
                {
                    int left;
                    View lastChild = getChildAt(count - 1);
                    if (lastChild == null)
                    {
                        // Without children the end divider sits against the left padding in
                        // right-to-left order and against the right padding otherwise.
                        if (isRtl)
                            left = getPaddingLeft();
                        else
                            left = getWidth() - getPaddingRight() - dividerWidth;
                    }
                    else
                    {
                        LayoutParams lp = (LayoutParams)lastChild.getLayoutParams();
                        // After the last child means to its left in right-to-left order and to its
                        // right otherwise, each outside its margin.
                        if (isRtl)
                            left = lastChild.getLeft() - lp.leftMargin - dividerWidth;
                        else
                            left = lastChild.getRight() + lp.rightMargin;
                    }
                    drawVerticalDivider(canvas, left);
                }
            }
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void setDividerDrawable(Drawable divider)
    {
        if (this.divider != divider)
        {
            this.divider = divider;
            if (divider != null)
            {
                // The intrinsic size is the thickness used both for placing dividers in onDraw and
                // for sizing their bounds.
                dividerWidth = divider.getIntrinsicWidth();
                dividerHeight = divider.getIntrinsicHeight();
            }
            else
            {
                dividerWidth = 0;
                dividerHeight = 0;
            }
            // With no drawable the framework skips onDraw, so its divider code only runs while
            // divider is non-null.
            setWillNotDraw(divider == null);
            requestLayout();
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDividerDrawable()
    {
        return divider;
    }


    @Override
    public void setDividerPadding(int dividerPadding)
    {
        this.dividerPadding = dividerPadding;
    }


    private void drawHorizontalDivider(Canvas canvas, int y)
    {
        // Spans the width inside the padding, less dividerPadding at each end, and is
        // dividerHeight tall starting at y.
        divider.setBounds(getPaddingLeft() + dividerPadding, y,
                getWidth() - getPaddingRight() - dividerPadding, y + dividerHeight);
        divider.draw(canvas);
    }


    private void drawVerticalDivider(Canvas canvas, int x)
    {
        // Spans the height inside the padding, less dividerPadding at each end, and is
        // dividerWidth wide starting at x.
        divider.setBounds(x, getPaddingTop() + dividerPadding,
                x + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }


    /**
     * Determines whether we should draw a divider above or to the left of the
     * child at the specified index.  The first and last positions follow the
     * beginning and end flags; a middle divider is drawn only if any visible
     * children exist before it.
     */
    private boolean shouldDrawDivider(int index)
    {
        boolean should = true;
        // Index 0 follows the beginning flag, index equal to the child count follows the end flag,
        // and every other index needs the middle flag.
        if (index == 0)
            should = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        else if (index == getChildCount())
            should = (showDividers & SHOW_DIVIDER_END) != 0;
        else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0)
        {
            // Scans backwards for any child that is not GONE. Example: with child 0 GONE and the
            // middle flag set, index 1 finds no visible child before it and gets no divider.
            for (int i = index - 1; i >= 0; i--)
            {
                if (getChildAt(i).getVisibility() != GONE)
                    return should;
            }
            should = false;
        }
        else
            should = false;
            
        return should;
    }
}
