/*
 * Collects key/value pairs into one ContentValues through chained put calls: each method stores
 * into the shared public values field and returns the same builder.
 */
package com.tornenix.util;

import android.content.ContentValues;

public final class ContentValuesBuilder {
    public final ContentValues values = new ContentValues();

    public final ContentValuesBuilder putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public final ContentValuesBuilder putInteger(String key, Integer value) {
        values.put(key, value);
        return this;
    }

    public final ContentValuesBuilder putLong(String key, Long value) {
        values.put(key, value);
        return this;
    }
}
