/*
 * Encodes a string as the Base64 text of its UTF-8 bytes and decodes such text back, both through
 * Base64Codec.
 */
package com.tornenix.util;

import java.nio.charset.Charset;

/**
 * Turns any string into plain Base64 text and back: the UTF-8 bytes of the string, Base64 encoded.
 * The encoded form holds only ASCII letters, digits, '+', '/' and '=', so it survives being
 * stored as XML element text unchanged (white space, line breaks and characters XML cannot carry
 * included).
 */
public final class StringCodec {
    /**
     * Looked up once by name. UTF-8 is a charset that every Java platform must support.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private StringCodec() {
    }

    public static String encode(String text) {
        // A null text throws NullPointerException here. Example: "hé" is three UTF-8 bytes, which
        // Base64 writes as four characters.
        return Base64Codec.encode(text.getBytes(UTF_8));
    }

    /**
     * The reverse of {@link #encode(String)}. Throws IllegalArgumentException if the text is not
     * valid Base64.
     */
    public static String decode(String encoded) {
        return new String(Base64Codec.decode(encoded), UTF_8);
    }
}
