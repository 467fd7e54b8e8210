/*
 * Draws a fixed string in its bounds with a Paint supplied by the caller, sizing the text in
 * proportion to the bounds width. setAlpha and setColorFilter throw.
 */
package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bit of text, scaled to the width of the bounds.
 */
public final class TextDrawable extends Drawable {

    /**
     * The width at which the text is 28 dp. Other widths scale from it.
     */
    private static int referenceWidth = Util.dpToPx(64.0F);
    
    private final String text;
    private final Paint paint;

    public TextDrawable(String text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }
    
    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Rect textBounds = new Rect();
        
        float scale = bounds.width() / (float)referenceWidth;
        // 28 * scale is truncated before conversion: bounds twice the reference width give 56 dp,
        // and a scale of 1.51 gives 42 dp. The shared paint keeps this size after drawing.
        paint.setTextSize(Util.dpToPx((float) (int) (28 * scale)));
        
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;
        // x is centerX, so the text is centred horizontally only if the paint aligns to centre.
        // The baseline drops by half the measured text height so the glyphs sit around the
        // vertical centre.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() + textHeight / 2, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
