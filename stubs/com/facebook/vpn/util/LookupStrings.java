/*
 * Stand-in for the string lookup of the in-tree com.facebook.vpn code, which hides its own
 * strings. It decodes nothing: each string is handed back as it was given.
 */
package com.facebook.vpn.util;

public final class LookupStrings {
    private LookupStrings() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
