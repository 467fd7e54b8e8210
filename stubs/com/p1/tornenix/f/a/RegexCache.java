/*
 * Part of the stand-in for the repackaged libphonenumber (com.p1.tornenix.f.a): its regex cache,
 * handed on to the served library's RegexCache.
 */
package com.p1.tornenix.f.a;

import java.util.regex.Pattern;

public final class RegexCache {
    private final com.google.i18n.phonenumbers.internal.RegexCache cache;

    RegexCache(int size) {
        cache = new com.google.i18n.phonenumbers.internal.RegexCache(size);
    }

    /** getPatternForRegex */
    public Pattern a(String regex) {
        return cache.getPatternForRegex(regex);
    }
}
