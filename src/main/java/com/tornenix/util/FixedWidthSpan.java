/*
 * A ReplacementSpan that reports a fixed width for its text and paints nothing. getSize still
 * fills the font metrics from the paint, and draw is empty, so the covered characters become blank
 * space.
 */
package com.tornenix.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Makes the text it covers take exactly the given width in pixels and draws nothing there: blank
 * space of a fixed size, whatever the font.
 */
public final class FixedWidthSpan extends ReplacementSpan {
    private final int width;

    public FixedWidthSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Keeps the line height of the surrounding text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // The width is used as given, in pixels, and 0 makes the covered text take no room.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
