/*
 * Emoji source that draws emoji as text with the system fonts instead of loading images. A
 * per-thread EmojiRenderer decides whether text renders and whether skin tones are supported. A
 * per-thread RenderState lays out a TextView and draws it into a reusable bitmap. isAvailable
 * always returns true, so this is where SystemEmojiSource ends when no bundled package applies.
 */
package com.p1.tornenix.util.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.widget.TextView;

import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.ViewUtils;

import java.util.ArrayList;

public final class TextRenderEmojiSource implements EmojiSource {
    /**
     * Kept per thread because the TextView, Canvas and reused bitmaps are mutable.
     */
    private final ThreadLocal<RenderState> renderStates = new ThreadLocal<RenderState>();
    private final ThreadLocal<EmojiRenderer> decodeStates = new ThreadLocal<EmojiRenderer>();

    /**
     * Always null; it is passed to both RenderState and EmojiRenderer.
     */
    private final Typeface typeface = null;

    public TextRenderEmojiSource() {
        this(null);
    }

    private TextRenderEmojiSource(Typeface typeface) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * A single-item, non-strict collectEmojis call: true when the renderer accepts the text.
     */
    private boolean containsEmoji(final String emojiText) {
        ArrayList<String> loadedEmojis = new ArrayList<String>();
        collectEmojis(new String[] { emojiText }, loadedEmojis, false);
        return !loadedEmojis.isEmpty();
    }

    @Override
    public boolean containsEmojiText(String emojiText) {
        // Without skin-tone support the answer is false.
        EmojiRenderer state = getDecodeState();
        if (state.supportsSkinTone) {
            // The darkest skin-tone variant must measure the same as the text
            // and render to a different bitmap
            int defaultSize = state.measureWidth(emojiText);
            int blackSize = state.measureWidth(EmojiUtil.withDefaultSkinTone(emojiText, 0x1F3FF));
            if (defaultSize == blackSize) {
                Bitmap one = state.render(emojiText, state.resultA);
                Bitmap other = state.render(EmojiUtil.withDefaultSkinTone(emojiText, 0x1F3FF), state.resultB);
                return other != null && !state.sameBitmap(state.resultA, state.resultB);
            }
        }
        return false;
    }

    @Override
    public void collectEmojis(String[] emojiTexts, ArrayList<String> existingEmojis, boolean strict) {
        EmojiRenderer state = getDecodeState();
        for (String text : emojiTexts) {
            // In strict mode, when skin tones aren't supported, text containing an emoji code
            // point is stripped, so only its plain form can be collected.
            if (strict && !state.supportsSkinTone && EmojiUtil.findEmojiCodePoint(text) != 0) {
                text = EmojiUtil.stripEmoji(text);
            }

            if (state.isRenderable(text) && !existingEmojis.contains(text)) {
                existingEmojis.add(text);
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public BitmapDrawer renderEmoji(String emojiText, int textColour) {
        // A two-char text that doesn't render returns null at once; a four-char one is stripped
        // and checked again before giving up.
        if (!containsEmoji(emojiText)) {
            // Short text can't be retried; longer text is retried with
            // its modifiers stripped
            if(emojiText.length() <= 2) return null;

            emojiText = EmojiUtil.stripEmoji(emojiText);

            if (!containsEmoji(emojiText)) return null;
        }

        RenderState state = renderStates.get();
        if (state == null) {
            state = new RenderState(typeface);
            renderStates.set(state);
        }

        BitmapDrawer bitmap = state.glyphBitmap;
        Canvas canvas = state.canvas;
        TextView textView = state.textView;
        // Update the glyph text and colour
        textView.setText(emojiText);
        textView.setTextColor(textColour);

        // Layout the view to the correct size for text currently in it
        ViewUtils.measureUnspecified(textView);
        // Measuring with no constraints gives the text's natural size at 40dp, and the bitmap is
        // obtained at exactly that size.
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        textView.layout(0, 0, width, height);

        // Get a bitmap at the correct size that we can draw onto
        Bitmap obtainedBitmap = bitmap.obtainBitmap(width, height);

        if (obtainedBitmap == null) {
            bitmap = null;
        } else {
            canvas.setBitmap(obtainedBitmap);
            textView.draw(canvas);
        }

        // The holder is this thread's RenderState bitmap, overwritten by the next render on the
        // same thread; it is null when no bitmap could be obtained.
        return bitmap;
    }

    /**
     * Lazily creates this thread's EmojiRenderer with the typeface field.
     */
    private synchronized EmojiRenderer getDecodeState() {
        EmojiRenderer decodeState = decodeStates.get();
        if (decodeState == null) {
            decodeState = new EmojiRenderer(typeface);
            decodeStates.set(decodeState);
        }
        return decodeState;
    }
}
