/*
 * A RelativeLayout bar that holds one horizontally centred title TextView, inflated from a layout
 * and found later by the tag "TitleLabel". When built from XML it reads title and rotate
 * attributes. A rotation of 90 or -90 swaps the width and height used for measuring and rotates
 * the drawing of the children, so the bar can stand upright. Click and touch listeners are set on
 * both the bar and the title.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.Styleable;

public class NavigationBar extends RelativeLayout {

    /**
     * Degrees from the rotate attribute. Measuring swaps dimensions only for 90 and -90. Drawing
     * translates right for 90 and down for any other nonzero value.
     */
    private float rotation;

    public NavigationBar(Context context, CharSequence title) {
        super(context);
        addTitleLabel(context, title);
    }
    
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = "";
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.NavigationBar);
        int count = array.length();
        // Visits only attributes actually present, so a missing title leaves it as the empty
        // string.
        for (int i=0; i<count; ++i) {
            int attribute = array.getIndex(i);
            if (attribute == Styleable.NavigationBar_title) {
                title = array.getString(attribute);
            }
            else if (attribute == Styleable.NavigationBar_rotate) {
                rotation = array.getFloat(attribute, 0f);
            }
        }
        addTitleLabel(context, title);
    }

    private void addTitleLabel(Context context, CharSequence title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutResources.navigation_bar, null);
        
        TextView titleLabel = (TextView) view;
        titleLabel.setText(title);
        // setTitle and the listener overrides find the label through this tag.
        titleLabel.setTag("TitleLabel");
        
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(CENTER_HORIZONTAL);

        addView(titleLabel, labelParams);
    }
    
    public void setTitle(CharSequence title) {
        TextView titleLabel = (TextView) findViewWithTag("TitleLabel");
        titleLabel.setText(title);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The label spans the bar's width, so it gets the same listener and taps on it reach that
        // listener too.
        findViewWithTag("TitleLabel").setOnClickListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        findViewWithTag("TitleLabel").setOnTouchListener(listener);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * When rotated by 90 degrees either way, measure with the width and
         * height swapped.
         */
        if ((rotation == -90f) || (rotation == 90f)) {
            // Example: offered 40 wide by 300 tall, the children are measured as 300 by 40, and
            // the result is reported back as 40 by 300.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rotation != 0) {
            if (rotation == 90f) {
                // For 90 the origin moves to the right edge before the clockwise turn. For -90 it
                // moves to the bottom edge before the counter-clockwise turn. Either way the
                // rotated content lands inside the view bounds.
                canvas.translate(getWidth(), 0);
            }
            else {
                canvas.translate(0, getHeight());
            }
            canvas.rotate(rotation, 0, 0);
        }
        super.dispatchDraw(canvas);
    }

}
