/*
 * Wraps a copy of a drawable with a color filter fixed at construction. Drawing, alpha, dither,
 * opacity, size queries and bounds are passed to the wrapped copy. The wrapped copy's
 * invalidations are relayed to this drawable's own callback. The constant state lets the framework
 * create further instances, which go back through the same constructor with the same filter.
 */
package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ColorFilterDrawable extends Drawable implements Drawable.Callback {
    private ColorFilterConstantState constantState;
    private boolean logging = false;
    private Drawable wrapped;

    /**
     * Keeps the wrapped copy and the filter, so newDrawable can produce another independent
     * ColorFilterDrawable.
     */
    static final class ColorFilterConstantState extends ConstantState {
        private Drawable drawable;
        private ColorFilter filter;

        ColorFilterConstantState(Drawable drawable, ColorFilter filter) {
            this.drawable = drawable;
            this.filter = filter;
        }

        @Override
        public final int getChangingConfigurations() {
            // Reports no configuration changes that would require a new drawable.
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            // Builds a fresh drawable from the stored copy's own constant state; the constructor
            // below then copies and filters it again.
            Drawable newDrawable = this.drawable.getConstantState().newDrawable();
            return new ColorFilterDrawable(newDrawable, this.filter);
        }
    }

    public ColorFilterDrawable(Drawable drawable, ColorFilter colorFilter) {
        // Mutating and then building a new drawable from the constant state yields a separate
        // instance. The filter, alpha and callback below are set on that instance, not directly on
        // the caller's drawable.
        wrapped = drawable.mutate().getConstantState().newDrawable();
        wrapped.setColorFilter(colorFilter);
        // Starts fully opaque; setAlpha can change this later.
        wrapped.setAlpha(255);
        // Routes the wrapped copy's invalidate and schedule calls to this object's Callback
        // methods.
        wrapped.setCallback(this);
        // Must run after the filter is set, because the state keeps the filtered copy that
        // newDrawable clones.
        constantState = new ColorFilterConstantState(wrapped, colorFilter);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (logging) {
            Object[] logArgs = {this, canvas};
        }
        wrapped.draw(canvas);
    }

    @Override
    public final void setAlpha(int alpha) {
        if (logging) {
            Object[] logArgs = {this, Integer.valueOf(alpha)};
        }
        wrapped.setAlpha(alpha);
        // Requests a redraw of this drawable so the new alpha becomes visible.
        invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        if (logging) {
            Object[] logArgs = {this};
        }
        return wrapped.getAlpha();
    }

    // the filter is fixed at construction, so later filters are ignored
    @Override
    public final void setColorFilter(int color, PorterDuff.Mode mode) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public final int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public final int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public final void setBounds(Rect bounds) {
        if (logging) {
            Object[] logArgs = {this, bounds};
        }
        // The super call keeps this drawable's own getBounds() in step; the wrapped copy gets the
        // same rectangle so it draws over the same area.
        super.setBounds(bounds);
        wrapped.setBounds(bounds);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        if (logging) {
            Object[] logArgs = {this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        }
        super.setBounds(left, top, right, bottom);
        wrapped.setBounds(left, top, right, bottom);
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // Passes on this drawable in place of the wrapped copy.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            // Unlike invalidateDrawable, this passes the wrapped drawable unchanged as the
            // scheduling target.
            callback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(who, what);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        // Returns the same state object on every call, built once in the constructor.
        return this.constantState;
    }
}
