package com.p1.tornenix.util.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import com.tornenix.AppConfig;
import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.IntArrayCache;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Stopwatch;

/**
 * Renders emoji in a given typeface into bitmaps, and checks which emoji that typeface can draw by
 * comparing them with reference glyphs.
 */
public final class EmojiRenderer
{
    static final boolean DEBUG = AppConfig.DEBUG_EMOJI;
                
    private final TextPaint paint = new TextPaint();
    private final Rect bounds = new Rect();
    /**
     * glyphA holds the font's unknown glyph and glyphB a normal emoji. Both are set once in the
     * constructor and are references for isRenderable.
     */
    private final BitmapDrawer glyphA = new BitmapDrawer();
    private final BitmapDrawer glyphB = new BitmapDrawer();
    final BitmapDrawer resultA = new BitmapDrawer();
    final BitmapDrawer resultB = new BitmapDrawer();
    private final IntArrayCache pixelsA = new IntArrayCache();
    private final IntArrayCache pixelsB = new IntArrayCache();
    private final Canvas canvas = new Canvas();
    private Typeface typeface;
    private Paint.FontMetrics metrics;
    boolean supportsSkinTone;


    public EmojiRenderer(Typeface typeface)
    {
        this.typeface = typeface;
        
        // 24dp converted to pixels for the display, so sizes scale with screen density.
        paint.setTextSize(
            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 24.0f,
                                    Resources.getSystem().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);

        // Cached, so it must be refreshed whenever the typeface changes, as allOpaquePixelsMatch
        // does.
        metrics = paint.getFontMetrics();

        // See what the unknown glyph looks like.
        render(TextHelper.codePointsToString(new int[] { 0x124AB }), glyphA);

        // See what a normal emoji looks like.
        render(TextHelper.codePointsToString(new int[] { 0x1F600 }), glyphB);

        // See if the skin tone modifier is renderable.
        supportsSkinTone =
                isRenderable(TextHelper.codePointsToString(new int[] { 0x1F3FF }));
    }


    /**
     * True only if every opaque pixel of the test emoji is exactly this one ARGB value.
     */
    final boolean hasPixelOfColor()
    {
        return allOpaquePixelsMatch(new PixelPredicate() {
            @Override
            public final boolean test(int pixel)
            {
                return pixel == 0xFFD7598B;
            }
        });
    }


    final boolean hasBlueHue()
    {
        // One array reused for every pixel of a call.
        final float[] hsv = new float[3];
        return allOpaquePixelsMatch(new PixelPredicate() {
            @Override
            public final boolean test(int pixel)
            {
                Color.colorToHSV(pixel, hsv);
                // Hue is in degrees from 0 to 360, and the range is inclusive.
                return hsv[0] >= 202 && hsv[0] <= 211;
            }
        });
    }


    /**
     * @return true if the specified emoji can be rendered by this font. False if
     * it has no size, is just the unknown glyph, or is a multi code point
     * sequence that is too wide.
     */
    boolean isRenderable(String emoji)
    {
        int width = measureWidth(emoji);
        boolean render = false;
        if (width == 0 || bounds.height() == 0)
        {
            if (DEBUG)
            {
                Object[] debugArgs = { this };
            }
        }
        else
        {
            // A size match alone isn't proof, so the costlier pixel comparison runs only in this
            // case.
            if (width == glyphA.size.width && bounds.height() == glyphA.size.height)
            {
                // Its size matches the unknown glyph, so compare the pixels too.
                if (DEBUG)
                {
                    Object[] debugArgs = { this };
                }
                render(emoji, resultA);
                if (sameBitmap(glyphA, resultA))
                {
                    if (DEBUG)
                    {
                        Object[] debugArgs = { this };
                    }
                    return render;
                }
            }
            // A single code point always passes. A sequence passes only if it is at most 1.3 times
            // as wide as the normal emoji, e.g. up to 78 px when that emoji is 60 px.
            if (Character.codePointCount(emoji, 0, emoji.length()) <= 1
                || !(width > glyphB.size.width * 1.3))
            {
                render = true;
            }
        }
        return render;
    }


    /**
     * Measures the specified emoji and sets this.bounds.
     * @return true if the emoji has a size. False if its width or height is 0.
     */
    private boolean measure(String emoji)
    {
        boolean measured;
        paint.getTextBounds(emoji, 0, emoji.length(), bounds);
        if (bounds.width() == 0 || bounds.height() == 0)
        {
            measured = false;
        }
        else
        {
            measured = true;
        }
        if (measured)
        {
            // Make the height at least cover the font's top to bottom extent.
            bounds.set(
                   bounds.left, 0,
                   bounds.right,
                   Math.max(bounds.height(),
                            Math.round(Math.abs(metrics.top)
                                       + metrics.bottom) + 1));
        }
        return measured;
    }


    /**
     * @return The width of the specified emoji.
     */
    int measureWidth(String emoji)
    {
        return !measure(emoji) ? 0 : bounds.width();
    }


    /**
     * Renders the supplied emoji into the supplied BitmapDrawer.
     * @return the bitmap. Null if we couldn't render it because we can't measure
     * the text or allocate a bitmap.
     */
    Bitmap render(String emoji, BitmapDrawer result)
    {
        Bitmap bitmap = null;
        if (measure(emoji))
        {
            // obtainBitmap may return null, and then this returns null.
            Bitmap obtained = result.obtainBitmap(bounds.width(), bounds.height());
            if (obtained == null)
            {
                if (DEBUG)
                {
                    Object[] debugArgs = { this };
                }
            }
            else
            {
                // Draw the text into the bitmap.
                canvas.setBitmap(obtained);
                // Baseline at |top| so the tallest glyph starts at row 0, within the height
                // measure gave.
                canvas.drawText(emoji, 0, Math.abs(metrics.top), paint);
                bitmap = obtained;
            }
        }
        return bitmap;
    }


    /**
     * @return true if the two bitmaps have the same pixels, or both have no
     * bitmap. False otherwise.
     */
    boolean sameBitmap(BitmapDrawer bitmapA, BitmapDrawer bitmapB)
    {
        Stopwatch stopwatch = DEBUG ? new Stopwatch() : null;

        boolean same = false;
        // Two empty drawers count as the same; one empty and one filled never do.
        if (bitmapA.bitmap == null && bitmapB.bitmap == null)
        {
            same = true;
        }
        else if (bitmapA.bitmap != null && bitmapB.bitmap != null)
        {
            if (bitmapA.size.width == bitmapB.size.width && bitmapA.size.height == bitmapB.size.height)
            {
                final int w = bitmapA.size.width;
                // Width comes from A and height from B; they are equal here because the sizes
                // matched.
                final int h = bitmapB.size.height;
                final int area = w * h;
    
                // Both buffers are sized to the pixel count of one bitmap.
                int[] bitmapDataA = pixelsA.obtainZeroedBuffer(area);
                int[] bitmapDataB = pixelsB.obtainZeroedBuffer(area);
    
                bitmapA.bitmap.getPixels(bitmapDataA, 0, w, 0, 0, w, h);
                bitmapB.bitmap.getPixels(bitmapDataB, 0, w, 0, 0, w, h);
    
                // Assume they're the same until a pixel differs.
                same = true;
                for (int i = 0; i < area; i++)
                {
                    if (bitmapDataA[i] != bitmapDataB[i])
                    {
                        same = false;
                        break;
                    }
                }
    
                long elapsed = DEBUG ? stopwatch.getElapsedMillis() : 0;
                if (DEBUG)
                {
                    Object[] debugArgs = { this, elapsed };
                }
                if (DEBUG)
                {
                    Object[] debugArgs = { this, same };
                }
            }
            else
            {
                if (DEBUG)
                {
                    Object[] debugArgs = { this, bitmapA.size.width, bitmapA.size.height,
                                           bitmapB.size.width, bitmapB.size.height };
                }

                if (DEBUG)
                {
                    Object[] debugArgs = { this, false };
                }
            }
        }
        return same;
    }


    /**
     * @return true if the rendered test emoji has at least one opaque pixel and
     * all of its opaque pixels match the predicate. False otherwise.
     */
    private boolean allOpaquePixelsMatch(PixelPredicate predicate)
    {
        boolean foundOpaque = false;
        // Render with the default typeface, then restore ours afterwards.
        paint.setTypeface(null);
        metrics = paint.getFontMetrics();
        if (render(TextHelper.codePointsToString(new int[] { 0x1F4A4 }), resultA) != null)
        {
            final int w = resultA.size.width;
            final int h = resultA.size.height;
            final int area = w * h;
            final int[] bitmapData = pixelsA.obtainZeroedBuffer(area);

            resultA.bitmap.getPixels(bitmapData, 0, w, 0, 0, w, h);
            // Pixels with alpha below 255 are ignored. The first opaque pixel that fails the test
            // ends the scan with false, and so does a render with no opaque pixels.
            for (int i = 0; i < area; i++)
            {
                // If this pixel is not transparent.
                if (Color.alpha(bitmapData[i]) == 0xFF)
                {
                    // If one of the pixels that is not transparent does not
                    // match then there's no match at all.
                    if (!predicate.test(bitmapData[i]))
                    {
                        foundOpaque = false;
                        break;
                    }
                    foundOpaque = true;
                }
            }
        }
        // Restore the font for rendering text.
        paint.setTypeface(typeface);
        metrics = paint.getFontMetrics();
        return foundOpaque;
    }


    private interface PixelPredicate
    {
        boolean test(int pixel);
    }
}
