/*
 * Draws a coloured disc, then the content bitmap through a BitmapShader on a smaller concentric
 * disc on top of it. onBoundsChange sets the shader matrix so the bitmap covers the inner disc
 * centred in the bounds. draw only paints the two circles, so the matrix must be set before
 * drawing. A null bitmap leaves only the coloured disc.
 */
package com.tornenix.util;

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
import android.graphics.drawable.Drawable;

/**
 * The circular counterpart of RoundedBackgroundDrawable: a circle filled with a background colour,
 * with the content bitmap drawn clipped to a circle inset by a thin ring, so the colour shows as a
 * border round the picture.
 */
public final class CircleBadgeDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final BitmapShader shader;
    /** Width of the coloured ring, also the inset of the content circle. */
    private final int ringWidth = Util.dpToPx(1.0F);

    /**
     * @param content the foreground picture
     * @param color   the background colour (ARGB), seen as a ring round the picture
     */
    public CircleBadgeDrawable(BitmapDrawable content, int color) {
        bitmap = content.getBitmap();
        // With no bitmap there is no shader, and both draw and onBoundsChange skip the picture.
        shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        contentPaint.setShader(shader);
        backgroundPaint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The size checks keep the scale division below from dividing by zero.
        if (shader != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float size = Math.min(bounds.width(), bounds.height()) - 2 * ringWidth;
            // The larger ratio is used so the bitmap covers the inner circle's square. For
            // example, bounds of 48x48 with a 3 px ring give a size of 42, and a 100x50 bitmap
            // gets max(0.42, 0.84) = 0.84, becoming 84x42.
            float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Moves the scaled bitmap's centre onto the bounds' centre. In the example, x shifts
            // by 24 - 42 = -18, so the overflow is cut equally from both sides.
            shaderMatrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2.0f,
                    bounds.exactCenterY() - bitmap.getHeight() * scale / 2.0f);
            shader.setLocalMatrix(shaderMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Using the shorter side makes the circle fit non-square bounds.
        float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        if (shader != null) {
            // Math.max keeps the radius from going negative when the bounds are narrower than two
            // rings.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.max(0, radius - ringWidth), contentPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells layout there is no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        contentPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the picture is filtered, so the ring keeps its colour.
        contentPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
