package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * RoundedBackgroundDrawable draws a <strong>foreground</strong>
 * drawable with a colored, rounded-rect <strong>background
 * </strong>.
 *
 */
public final class RoundedBackgroundDrawable extends Drawable {

    /**
     * @param content
     *            the <strong>foreground</strong> drawable
     * @param color
     *            the <strong>background</strong> color
     */
    public RoundedBackgroundDrawable(final Drawable content, final int color) {
        mContent = content;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
    }

    /**
     * The background fills the full bounds. The content's bounds are reset on every draw to those
     * bounds inset by mRadius on each side; if dpToPx gives 2, 100×40 bounds leave a 96×36 content
     * area.
     */
    @Override
    public void draw(final Canvas canvas) {
        Rect rect = getBounds();
        RectF rectf = new RectF(rect);
        canvas.drawRoundRect(rectf, mRadius, mRadius, mPaint);

        Rect bounds = new Rect(getBounds());
        bounds.inset(mRadius, mRadius);
        mContent.setBounds(bounds);
        mContent.draw(canvas);
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave pixels uncovered, so the drawable cannot report itself as opaque.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(final int alpha) {
        // Throws, so any code that fades or tints this drawable through these calls fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        throw new UnsupportedOperationException();
    }

    /**
     * The <strong>foreground</strong> content
     */
    private Drawable mContent;

    /**
     * The <strong>background</strong> paint
     */
    private Paint mPaint;

    /**
     * The corner radius, also used as the content inset
     */
    private int mRadius = Util.dpToPx(1.0F);

}
