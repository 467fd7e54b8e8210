/*
 * Paints a vertical gradient band at the top of a canvas. The constructor builds the gradient
 * once, for a fixed pixel height. Each draw only reads the clip and fills one rectangle with that
 * gradient.
 */
package com.tornenix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws a soft shadow along the top edge of a view, as an action bar casts on the content below
 * it. The owning view calls {@link #drawShadow(Canvas)} after drawing its children; nothing is
 * drawn until {@link #enabled} is set.
 */
public final class ShadowDrawer {
    /** Height of the shadow in dp. */
    private static final float SHADOW_HEIGHT_DP = 4.0f;
    /** Colour at the top edge; it fades to transparent over the shadow's height. */
    private static final int SHADOW_COLOR = 0x40000000;

    public boolean enabled = false;

    private final Paint paint = new Paint();
    private final Rect clip = new Rect();
    private final int height;

    public ShadowDrawer(Context context) {
        // Example: 4 dp at density 2.0 is 8 px. The floor of 1 keeps the band and its gradient at
        // least one pixel tall.
        height = Math.max(1, Math.round(SHADOW_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
        paint.setShader(new LinearGradient(0, 0, 0, height, SHADOW_COLOR, 0x00000000, Shader.TileMode.CLAMP));
    }

    /**
     * Draws across the canvas's current clip, from y = 0 down to the shadow height.
     */
    public void drawShadow(Canvas canvas) {
        if (enabled) {
            // The clip is read into a reused Rect, so drawing allocates nothing. Only the clip's
            // left and right are used; the band always starts at y = 0 in canvas coordinates.
            canvas.getClipBounds(clip);
            canvas.drawRect(clip.left, 0, clip.right, height, paint);
        }
    }
}
