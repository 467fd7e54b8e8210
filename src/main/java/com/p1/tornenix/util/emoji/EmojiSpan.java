package com.p1.tornenix.util.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.tornenix.util.Util;

/**
 * This is a span that allows you to replace text with an emoji bitmap.
 */
public class EmojiSpan extends ReplacementSpan {
    /**
     * Extra space of 2dp after an emoji, left out near the end of the text.
     */
    private static final int padding = Util.dpToPx(2.0F);
    private EmojiSet emojiSet;
    private final String emoji;
    private Paint.FontMetricsInt metrics;
    /** The bitmap to show instead of the emoji text. Initially null. **/
    private Bitmap bitmap;
    private final Rect clipRect = new Rect();
    private int width;

    /**
     * Set up the span.
     * @param emoji The emoji text that will be replaced.
     */
    public EmojiSpan(String emoji) {
        this.emoji = emoji;
        emojiSet = EmojiManager.getInstance().getCurrentSource();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = 0;

        updateBitmap(paint);
        if (bitmap != null) {
            // Report the font metrics the bitmap was sized for.
            if (fm != null && metrics != null) {
                fm.top = metrics.top;
                fm.ascent = metrics.ascent;
                fm.descent = metrics.descent;
                fm.bottom = metrics.bottom;
                fm.leading = metrics.leading;
            }

            // Padding is added only when the span ends before the last character. For text of
            // length 10, end 8 gets padding and end 9 does not.
            boolean withPadding = end < text.length() - 1;
            size = bitmap.getWidth() + (withPadding ? padding : 0);
            // The width is kept so draw() can test whether the whole span is visible.
            width = size;
        }

        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
        updateBitmap(paint);
        canvas.getClipBounds(clipRect);

        // Draw only if the span's last pixel column at the baseline lies inside the clip.
        if (clipRect.contains((int)x + width - 1, baseline)) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x,
                        Math.max(metrics.descent + baseline - bitmap.getHeight(), top), paint);
            }
        } else {
            // If the span is clipped, there's no point in showing the span.
            // Instead, show an ellipsis, but only if no ellipsis is already
            // being displayed.
            boolean haveEllipsis = false;
            // Walk back over U+FEFF characters to find the real previous character.
            for (int i = start - 1; i >= 0; --i) {
                char previousCharacter = text.charAt(i);
                if (previousCharacter != '\uFEFF') {
                    if (previousCharacter == '\u2026') {
                        haveEllipsis = true;
                    }
                    break;
                }
            }
            if (!haveEllipsis) {
                canvas.drawText("\u2026", x, baseline, paint);
            }
        }
    }

    private void updateBitmap(Paint paint) {
        // Reload when there is no bitmap yet, when it was recycled, or when the emoji source
        // changed. With a null paint the old bitmap is kept.
        if (paint != null && (metrics == null || bitmap == null || bitmap.isRecycled() ||
                emojiSet != EmojiManager.getInstance().getCurrentSource())) {
            // Remember the source of the bitmap so we know if
            // it needs updating again.
            emojiSet = EmojiManager.getInstance().getCurrentSource();

            metrics = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(metrics);
            // The bitmap is sized to the font's ascent-to-descent height.
            int height = metrics.descent - metrics.ascent;
            bitmap = EmojiManager.getInstance().getBitmap(emoji, paint.getColor(), height, emojiSet);
        }
    }
}
