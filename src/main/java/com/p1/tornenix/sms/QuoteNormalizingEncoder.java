/*
 * Rewrites a few characters before handing the string to the charset encoder: a capital C with
 * cedilla becomes the lowercase form, and code points U+0091 to U+0094 become plain ASCII single
 * or double quotes.
 */
package com.p1.tornenix.sms;

import codec.charset.CharsetByteEncoder;

import java.util.HashMap;
import java.util.Map;

public final class QuoteNormalizingEncoder extends CharsetByteEncoder
{
    private static final Map<Character, Character> replacements;

    static
    {
        replacements = new HashMap<Character, Character>();
        replacements.put('\u00C7', '\u00E7');
        replacements.put('\u0091', '\'');
        replacements.put('\u0092', '\'');
        replacements.put('\u0093', '"');
        replacements.put('\u0094', '"');
    }

    @Override
    public final byte[] encode(String string)
    {
        // No replacement value is also a key, so the order of the map's iteration does not change
        // the result.
        for (char c : replacements.keySet())
        {
            char replacement = replacements.get(c);
            string = string.replace(c, replacement);
        }
        return super.encode(string);
    }
}
