/*
 * Extends BitmapDrawable but replaces its drawing: the bitmap is painted through a BitmapShader
 * onto a circle. onBoundsChange sets the shader matrix for a centre crop, and draw only fills the
 * circle, so bounds must be set before drawing. Alpha and colour filter are passed to both the
 * superclass paint and the circle paint, keeping the two in step.
 */
package com.tornenix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws a bitmap clipped to a circle: the largest circle that fits in the bounds, filled with the
 * bitmap scaled to cover it and centred (the parts outside the circle are cut off). Intrinsic size
 * is the bitmap's, as for a BitmapDrawable.
 */
public final class CircularBitmapDrawable extends BitmapDrawable {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final BitmapShader shader;

    public CircularBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // A null bitmap means no shader, and draw then paints nothing.
        shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        circlePaint.setShader(shader);
    }

    public CircularBitmapDrawable(Resources resources, BitmapDrawable drawable) {
        this(resources, drawable.getBitmap());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Lets BitmapDrawable do its own bounds handling before the shader is adjusted.
        super.onBoundsChange(bounds);
        Bitmap bitmap = getBitmap();
        // The size checks keep the divisions below from dividing by zero.
        if (shader != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Centre crop: scale so the bitmap covers the square around the circle.
            float size = Math.min(bounds.width(), bounds.height());
            // For example, 60x60 bounds and a 120x80 bitmap give max(0.5, 0.75) = 0.75, scaling
            // the bitmap to 90x60. The translate then shifts x by 30 - 45 = -15 to centre it.
            float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2.0f,
                    bounds.exactCenterY() - bitmap.getHeight() * scale / 2.0f);
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a shader nothing is drawn, not even the superclass's plain bitmap.
        if (shader != null) {
            Rect bounds = getBounds();
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.min(bounds.width(), bounds.height()) / 2.0f, circlePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        circlePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        circlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
