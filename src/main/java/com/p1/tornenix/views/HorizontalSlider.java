/*
 * A horizontal progress bar that the user can drag to set progress, with a slider thumb drawn over
 * it. Touch x positions are mapped onto the track, which is inset by an 11dp thumb offset on each
 * side, and clamped to 0..max. The thumb is drawn at the resulting x position.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

public class HorizontalSlider extends ProgressBar
{
    public interface OnProgressChangeListener {}
    
    /**
     * Set to 11dp in initialize; each constructor calls it.
     */
    private int thumbOffset = -1;
    private Drawable thumb;
    private OnProgressChangeListener listener;

    public HorizontalSlider(Context context)
    {
        super(context);
        initialize(context);
    }
    
    public HorizontalSlider(Context context, AttributeSet attrs) 
    {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initialize(context);
    }

    public HorizontalSlider(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        initialize(context);
    }
    
    private void initialize(Context context)
    {
        thumbOffset = Util.dpToPx(11);
        thumb = context.getResources().getDrawable(ResourceIds.Drawable2.slider);
    }
    
    public void setOnProgressChangeListener(OnProgressChangeListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) 
        {
            float x = event.getX();
            // For example, with a width of 222px, an offset of 22px (track 178px), max 100 and x =
            // 111, the result is round(89 / 178 * 100) = 50; touches left of the track give
            // negatives and are clamped to 0.
            int p = Math.round((x - thumbOffset) / (getWidth() - thumbOffset * 2) * getMax());
            if (p < 0)
                p = 0;
            if (p > getMax())
                p = getMax();
            setProgress(p);
            drawableStateChanged();
        }
        // Consumes every touch event, including up and cancel, so parents never see this gesture.
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        getContext();
        
        // Centres the 14dp-wide thumb on the progress position by shifting left 7dp, then adds
        // left padding; its height is fixed at 20dp from the top.
        int left = getProgressXCoordinate() - Util.dpToPx(7) + getPaddingLeft();
        thumb.setBounds(left, 0, left + Util.dpToPx(14), Util.dpToPx(20));
        thumb.draw(canvas);
    }
    
    public int getProgressXCoordinate()
    {
        // The progress fraction times the inset track width: 50 of 100 on a 178px track gives 89.
        // The thumb offset is not added back here.
        return Math.round((getWidth() - thumbOffset * 2) * ((float)getProgress() / getMax()));
    }
}
