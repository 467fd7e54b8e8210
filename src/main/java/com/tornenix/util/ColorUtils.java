/*
 * Static helpers that work on packed ARGB ints by masking and shifting, and format them as
 * upper-case hex.
 */
package com.tornenix.util;

import android.graphics.Color;

/**
 * Colour helpers: alpha, blending and hex text.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour with its alpha replaced, e.g. withAlpha(0xFFFFFFFF, 128) is 0x80FFFFFF.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * One colour channel (0-255) of overlay drawn with the given alpha (0-255) over base.
     */
    public static int blendComponent(int base, int overlay, int alpha) {
        // A linear mix, rounded down. For example, base 0 and overlay 255 at alpha 128 give 32640
        // / 255 = 128.
        return (overlay * alpha + base * (255 - alpha)) / 255;
    }

    /**
     * Six hex digits, red green blue, without a leading '#', e.g. "FF8000".
     */
    public static String toRgbHex(int color) {
        // Masking drops alpha and %06X pads with zeros, so pure blue gives "0000FF".
        return String.format("%06X", color & 0x00FFFFFF);
    }

    /**
     * Eight hex digits, alpha red green blue, without a leading '#', e.g. "80FF8000".
     */
    public static String toArgbHex(int color) {
        // %X prints a negative int as its 32-bit two's complement hex, so opaque colours still
        // give eight digits.
        return String.format("%08X", color);
    }
}
