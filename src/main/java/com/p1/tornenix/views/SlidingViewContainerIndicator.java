/*
 * Draws one dot per screen of a SlidingViewContainer and fills the current one in a stronger
 * colour, from the two numbers update receives. The measured width grows with the screen count. So
 * a new count requests a layout, while a new current screen only redraws.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tornenix.util.Util;

/**
 * A row of dots under a SlidingViewContainer, one per screen, with the current screen's dot
 * filled. A single screen shows no dots.
 */
public class SlidingViewContainerIndicator extends View {
    private static final int SELECTED_COLOR = 0xFF555555;
    private static final int UNSELECTED_COLOR = 0x55555555;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize = Util.dpToPx(6.0F);
    private final int dotGap = Util.dpToPx(6.0F);
    private int screenCount = 0;
    private int currentScreen = 0;

    public SlidingViewContainerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by the container whenever its screens or its current screen change.
     */
    public void update(int screenCount, int currentScreen) {
        // Nothing happens when neither number changed, so repeated calls from the container cause
        // no redraw.
        if (this.screenCount != screenCount || this.currentScreen != currentScreen) {
            boolean sizeChanged = this.screenCount != screenCount;
            this.screenCount = screenCount;
            this.currentScreen = currentScreen;
            // Only the count feeds onMeasure, so only a new count needs a layout pass.
            if (sizeChanged) {
                requestLayout();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With dotSize and dotGap both 12 px, three screens need 3*12 + 2*12 = 60 px plus padding,
        // while zero screens give just the padding.
        int width = screenCount * dotSize + Math.max(0, screenCount - 1) * dotGap + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenCount < 2) {
            return;
        }
        int rowWidth = screenCount * dotSize + (screenCount - 1) * dotGap;
        // The row is centred in the full width, with padding ignored. x starts at the first dot's
        // centre, half a dot in from the row's left edge.
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < screenCount; i++) {
            paint.setColor(i == currentScreen ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, dotSize / 2f, paint);
            x += dotSize + dotGap;
        }
    }
}
