package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tornenix.R;
import com.p1.tornenix.base.BaseImageView;

/**
 * An image view whose baseline is taken from its style and can be set by the caller.
 */
public class BaseLineImageView extends BaseImageView {
    private int baseline;

    public BaseLineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Lookup the baseline from our style
        TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.BaseLineImageView, defStyle, 0);
        // Defaults to 0 when the style sets no baseline.
        baseline = a.getDimensionPixelSize(R.styleable.BaseLineImageView_imageViewBaseline, 0);
        a.recycle();
    }

    @Override
    public int getBaseline() {
        return baseline;
    }
    
    @Override
    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }
}
