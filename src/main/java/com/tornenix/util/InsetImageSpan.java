package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.style.ImageSpan;

/**
 * A class which can be used for drawing an ImageSpan inset within a specific area.
 * The image is scaled to the line height of the text.
 */
public class InsetImageSpan extends ImageSpan {
    /** The additional top inset to apply to the bitmap to be drawn.  Will not inset unless set.*/
    protected int insetTop = 0;
    /** The additional bottom inset to apply to the bitmap to be drawn.  Will not inset unless set.*/
    protected int insetBottom = 0;
    /** The additional left inset to apply to the bitmap to be drawn.  Will not inset unless set.*/
    protected int insetLeft = 0;
    /** The additional right inset to apply to the bitmap to be drawn.  Will not inset unless set.*/
    protected int insetRight = 0;
    /** The lineHeight of the text this object spans; -1 until measured. */
    protected int lineHeight = -1;
    /**
     * Built once, with the insets current at that time. Insets changed later do not affect it.
     */
    protected InsetDrawable insetDrawable;
    /** Draw width for this ImageSpan, the intrinsic width of the source image scaled to the line height */
    private int drawWidth = -1;
    /** Vertical offset applied when drawing, from the difference between the font's top/bottom and ascent/descent.*/
    private int baseline;
    /** Used for getting font metrics */
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public InsetImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Measured once with the first paint seen. After that lineHeight is no longer -1, so
            // later text size changes are not picked up.
            if (lineHeight == -1) {
                measure(paint);
            }

            // Requires that we wrap it with inset drawable to inset image
            if (insetLeft != 0 || insetRight != 0 || insetTop != 0 || insetBottom != 0) {
                if (insetDrawable == null) {
                    insetDrawable = new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
                }

                drawable = insetDrawable;
            }

            // The bounds start at the origin. The canvas is translated so the image's top sits
            // lineHeight above the line bottom, shifted by baseline.
            drawable.setBounds(0, 0, drawWidth, lineHeight);
            canvas.save();
            canvas.translate(x, bottom - lineHeight + baseline);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Measures text height and width for us within the span. 
     */
    private void measure(Paint paint) {
        // A null paint leaves lineHeight and drawWidth at -1.
        if (paint != null) {
            paint.getFontMetricsInt(fontMetrics);
            // For example, ascent -30, descent 8, top -34 and bottom 10 give lineHeight 38 and
            // baseline -(44 - 38) / 2 = -3, so the image is drawn 3px higher.
            lineHeight = fontMetrics.descent - fontMetrics.ascent;
            // Adjust baseline to reflect the change in line height.
            baseline = -Math.abs(Math.abs(fontMetrics.bottom - fontMetrics.top) - lineHeight) / 2;
            
            // Now calculate width with the applied insets
            Drawable drawable = getDrawable();
            // Requires that we wrap it with inset drawable to inset image
            if (insetLeft != 0 || insetRight != 0 || insetTop != 0 || insetBottom != 0) {
                if (insetDrawable == null) {
                    insetDrawable = new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
                }
                drawable = insetDrawable;
            }
            // Keeps the aspect ratio. For example, a 100x50 image at lineHeight 38 gets a
            // drawWidth of 76.
            drawWidth = (int) (drawable.getIntrinsicWidth() * ((float) lineHeight / (float) drawable.getIntrinsicHeight()));
        }
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (lineHeight == -1) {
            measure(paint);
        }

        // Reports the font's own metrics, so the span does not change the height of the line.
        if (fm != null && paint != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.bottom = fontMetrics.bottom;
            fm.top = fontMetrics.top;
            fm.leading = fontMetrics.leading;
        }
        
        return drawWidth;
    }
}
