/*
 * Wraps a drawable and fits it inside whatever bounds it gets, centred and without distortion.
 * Every bounds change recomputes the wrapped drawable's bounds. Drawing, state, alpha, colour
 * filter and opacity go straight to the wrapped drawable, and its invalidate and scheduling
 * requests pass up through this drawable's own callback.
 */
package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows another drawable scaled to fit its bounds: as large as fits while keeping the wrapped
 * drawable's aspect ratio, centred. It has no intrinsic size of its own, so a view gives it its
 * whole area. A wrapped drawable without an intrinsic size simply fills the bounds.
 */
public final class ScaledDrawable extends Drawable implements Drawable.Callback {
    private final Drawable wrapped;

    public ScaledDrawable(Drawable drawable) {
        wrapped = drawable;
        // Registering as the callback lets a wrapped drawable that changes or animates get
        // redrawn. Its requests reach this drawable, which forwards them to the view that hosts
        // it.
        wrapped.setCallback(this);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int width = wrapped.getIntrinsicWidth();
        int height = wrapped.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            wrapped.setBounds(bounds);
            return;
        }
        // Example: bounds of 200 x 100 and a 50 x 50 drawable give a scale of min(4, 2) = 2. The
        // result is a 100 x 100 rectangle placed 50 px in from the left and flush with the top.
        float scale = Math.min((float) bounds.width() / width, (float) bounds.height() / height);
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        int left = bounds.left + (bounds.width() - scaledWidth) / 2;
        int top = bounds.top + (bounds.height() - scaledHeight) / 2;
        wrapped.setBounds(left, top, left + scaledWidth, top + scaledHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns the wrapped drawable's answer, so a state change asks for a redraw only when it
        // changed the wrapped drawable's look.
        return wrapped.setState(state);
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
