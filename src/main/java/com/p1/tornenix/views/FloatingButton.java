/*
 * An image view that does not take clicks itself but acts as another view's click listener,
 * forwarding each click to performClick, which runs the listener stored on this view.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.p1.tornenix.base.BaseImageView;

public class FloatingButton extends BaseImageView implements View.OnClickListener
{
    public FloatingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        super.setOnClickListener(onClickListener);
        // Making the view non-clickable after storing the listener means taps land on the view
        // that forwards to onClick instead.
        setClickable(false);
    }

    @Override
    public void onClick(View v)
    {
        performClick();
    }
}
