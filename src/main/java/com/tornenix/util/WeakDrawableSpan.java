package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Like {@link ImageSpan}, but caches the drawable in a {@link WeakReference}.
 */
public final class WeakDrawableSpan extends ImageSpan {

    /**
     * Weakly held, so the drawable can be collected between draws. When it has been, getDrawable
     * is called again and the reference is replaced.
     */
    private WeakReference<Drawable> cachedDrawable;

    public WeakDrawableSpan(Drawable d) {
        super(d);
    }

    @Override 
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = null;
        if (cachedDrawable != null) {
            b = cachedDrawable.get();
        }

        if (b == null) {
            b = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(b);
        }

        // The matching restore below undoes the translation, so the canvas is left as it was
        // found.
        canvas.save();
        // Drawn at the top of the line, without ImageSpan's alignment handling.
        int transY = top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
