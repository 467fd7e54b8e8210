/*
 * Keeps one mutable ARGB_8888 bitmap and the size of the image it holds in step with each other.
 * obtainBitmap reshapes or replaces the bitmap for a new drawing, and setBitmap and ensureMutable
 * swap in another one. Every path that changes the bitmap field ends in updateSize, so size never
 * describes an earlier image. createScaledCopy reads the image's extent from size, so it relies on
 * that order.
 */
package com.tornenix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Holds one reusable bitmap to draw or decode into, and the size of the image it holds. Meant to be
 * kept per thread: each obtainBitmap or setBitmap replaces the previous image.
 */
public final class BitmapDrawer {
    /** The current bitmap, or null. It may be handed to BitmapFactory.Options.inBitmap. */
    public Bitmap bitmap;
    /** The size of the current image; all 0 while there is none. */
    public final Size size = new Size();

    /**
     * Filtering smooths the result when createScaledCopy shrinks or enlarges the image, and the
     * one paint is reused for every copy.
     */
    private final Paint scalePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public static final class Size {
        /** Pixel size of the image. */
        public int width;
        public int height;
        /** Size of the image when shown on this display, scaled by the bitmap's density. */
        public int intrinsicWidth;
        public int intrinsicHeight;
    }

    /**
     * Returns a transparent ARGB_8888 bitmap of exactly width x height to draw into, reusing the
     * current bitmap when its memory is large enough. Returns null if the size is not positive or
     * memory runs out.
     */
    public Bitmap obtainBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A recycled bitmap cannot be drawn into, and an immutable one cannot be reconfigured or
        // erased, so neither can be reused.
        if (bitmap != null && (bitmap.isRecycled() || !bitmap.isMutable())) {
            bitmap = null;
        }
        if (bitmap != null) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                // reconfigure works only when the existing allocation can hold the new pixels at 4
                // bytes each for ARGB_8888. For example, an 800x600 bitmap (1,920,000 bytes) can
                // become 600x400 (960,000 bytes) but not 1000x1000.
                if (bitmap.getAllocationByteCount() >= width * height * 4) {
                    bitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                // Clears the pixels left from the previous drawing, also when the bitmap is reused
                // at the same size, so the caller always starts from transparent.
                bitmap.eraseColor(Color.TRANSPARENT);
            }
        }
        if (bitmap == null) {
            // When this yields null, updateSize zeroes size and null is returned.
            bitmap = BitmapUtil.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        updateSize();
        return bitmap;
    }

    /**
     * Makes the held bitmap the current image (null clears it).
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateSize();
    }

    /**
     * Makes sure the held bitmap can be drawn or decoded into: an immutable bitmap is replaced by a
     * mutable copy, a recycled one is dropped (leaving null).
     */
    public void ensureMutable() {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            bitmap = null;
        } else if (!bitmap.isMutable()) {
            Bitmap copy;
            try {
                // The copy is a new bitmap, and the immutable original is not recycled here. If
                // memory runs out, the field ends up null and size drops to 0, the same as for a
                // recycled bitmap.
                copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                copy = null;
            }
            bitmap = copy;
        }
        updateSize();
    }

    /**
     * Returns a new bitmap of width x height holding the current image scaled (filtered) to that
     * size. It is not reused, so the caller may keep it. Returns null if there is no image or the
     * new bitmap cannot be made.
     */
    public Bitmap createScaledCopy(int width, int height) {
        // The source rectangle comes from size, so a zero size means there is nothing to scale.
        if (bitmap == null || bitmap.isRecycled() || size.width <= 0 || size.height <= 0) {
            return null;
        }
        Bitmap copy = BitmapUtil.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (copy != null) {
            // The whole source rect is drawn into the whole destination rect, so each axis is
            // scaled on its own and the aspect ratio is not kept. For example, 200x100 into 50x50
            // scales width by 1/4 and height by 1/2.
            new Canvas(copy).drawBitmap(bitmap, new Rect(0, 0, size.width, size.height),
                    new Rect(0, 0, width, height), scalePaint);
        }
        return copy;
    }

    /**
     * Keeps size matching the bitmap field, and a recycled bitmap counts as no image.
     */
    private void updateSize() {
        if (bitmap == null || bitmap.isRecycled()) {
            size.width = size.height = size.intrinsicWidth = size.intrinsicHeight = 0;
        } else {
            size.width = bitmap.getWidth();
            size.height = bitmap.getHeight();
            // getScaledWidth scales the pixel size by the display density over the bitmap's
            // density. For example, a 100 px wide bitmap at 160 dpi on a 320 dpi display gives
            // 200.
            size.intrinsicWidth = bitmap.getScaledWidth(Resources.getSystem().getDisplayMetrics());
            size.intrinsicHeight = bitmap.getScaledHeight(Resources.getSystem().getDisplayMetrics());
        }
    }
}
