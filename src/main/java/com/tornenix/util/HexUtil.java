/*
 * Converts bytes to lower-case hex through a 16-entry digit table.
 */
package com.tornenix.util;

/**
 * Hex formatting of byte arrays.
 */
public final class HexUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    /**
     * Two lower-case hex digits per byte, high nibble first, e.g. {0x0f, (byte) 0xa0} gives
     * "0fa0". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte into 0-255, so (byte) 0xa0 looks up digits
            // 10 and 0 rather than a negative index.
            int b = bytes[i] & 0xff;
            chars[i * 2] = HEX_DIGITS[b >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0x0f];
        }
        return new String(chars);
    }
}
