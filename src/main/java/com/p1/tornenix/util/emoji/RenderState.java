/*
 * Per-thread drawing state for TextRenderEmojiSource: a reusable bitmap holder, a canvas, and a
 * wrap-content TextView set to the given typeface and a 40dp text size.
 */
package com.p1.tornenix.util.emoji;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.util.BitmapDrawer;

public final class RenderState {
    final BitmapDrawer glyphBitmap = new BitmapDrawer();
    final Canvas canvas = new Canvas();
    final TextView textView = new TextView(TorneNix.getInstance());

    public RenderState(Typeface typeface) {
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setTypeface(typeface);
        // The glyph's pixel size follows from this dip size and the display density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);

    }
}
