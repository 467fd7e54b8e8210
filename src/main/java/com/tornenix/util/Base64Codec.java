/*
 * Thin static wrapper over android.util.Base64 that fixes the flags, so every caller encodes and
 * decodes the same way.
 */
package com.tornenix.util;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) through the platform codec.
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    /**
     * Encodes on one line, without line breaks.
     */
    public static String encode(byte[] data) {
        // Without NO_WRAP the platform codec would insert a newline every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Line breaks and other white space in the input are ignored. Throws IllegalArgumentException
     * if the text is not valid Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
