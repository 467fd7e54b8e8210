/*
 * Fills the largest circle that fits the bounds with one anti-aliased colour. Alpha and the colour
 * filter go to the same paint, and each change asks for a redraw.
 */
package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A circle filled with one colour, as large as fits in the bounds and centred in them.
 */
public final class CircleColorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side is the radius. For example, 40x30 bounds give a 15 px circle
        // centred 20 px across and 15 px down from the bounds' corner.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2.0f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
