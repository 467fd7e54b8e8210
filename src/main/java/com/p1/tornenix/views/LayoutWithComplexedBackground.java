package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tornenix.ResourceIds;

/**
 * A layout that keeps a background view which is sized and laid out to match
 * the content view, and is drawn underneath all other children.
 */
public class LayoutWithComplexedBackground extends FrameLayout
{
    /**
     * Found in onFinishInflate and hidden from getChildCount and getChildAt, so callers using
     * those see only the other children.
     */
    private View background;
    private View content;
    private int backgroundId;
    private int contentId;
    
    public LayoutWithComplexedBackground(Context context)
    {
        super(context);
    }


    public LayoutWithComplexedBackground(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public LayoutWithComplexedBackground(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LayoutWithComplexedBackground, defStyle, 0);
        
        // A result of 0 means the attribute was not set, so a bad layout fails at construction
        // rather than later.
        backgroundId = a.getResourceId(ResourceIds.Styleable.LayoutWithComplexedBackground_background, 0);
        if (backgroundId == 0)
            throw new IllegalArgumentException("The background attribute must refer to a valid child");
        
        contentId = a.getResourceId(ResourceIds.Styleable.LayoutWithComplexedBackground_content, 0);
        if (contentId == 0)
            throw new IllegalArgumentException("The content attribute must refer to a valid child");
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Children exist only after inflation, so the ids are resolved here; a missing child
        // throws.
        background = findViewById(backgroundId);
        if (background == null)
            throw new IllegalArgumentException("background must refer to a valid child");
        background.setDrawingCacheEnabled(true);
        background.buildDrawingCache();
        // Kept as the first child, so the base class, which draws every child, draws it under
        // the others too.
        if (indexOfChild(background) != 0)
        {
            removeView(background);
            addView(background, 0);
        }

        content = findViewById(contentId);
        if (content == null)
            throw new IllegalArgumentException("content must refer to a valid child");
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache();
    }


    /**
     * One is subtracted for the background view held in this layout.
     */
    @Override
    public int getChildCount()
    {
        // Hide the underlying background view.
        return super.getChildCount() - 1;
    }
    
    
    @Override
    public View getChildAt(int index)
    {
        // Hide the underlying background view.
        // From the background's position on, each index skips past it.
        int backgroundIndex = indexOfChild(background);
        return super.getChildAt(backgroundIndex >= 0 && index >= backgroundIndex ? index + 1 : index);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure content view first
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Measure background view based on size of content view.
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        // EXACTLY forces the background to the content's measured size, e.g. content measured
        // 300x120 gives a background measured 300x120.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Runs after super.onMeasure so the content's measured size is current.
        measureChild(background, childWidthSpec, childHeightSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Layout children
        super.onLayout(changed, left, top, right, bottom);

        // Now layout the background view to fill the content view.
        background.layout(content.getLeft(), content.getTop(),
                          content.getRight(), content.getBottom());
    }


    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        long drawingTime = getDrawingTime();

        // Draw the background view first and then all of the actual views.
        drawChild(canvas, background, drawingTime);
        // Drawing the background before this call puts it under every child drawn here.
        super.dispatchDraw(canvas);
    }
}
