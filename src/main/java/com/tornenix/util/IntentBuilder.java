/*
 * Wraps one Intent with typed putExtra methods that return the builder, so calls can chain. The
 * intent field is public so callers can set the action or type directly and take the finished
 * intent.
 */
package com.tornenix.util;

import android.content.Intent;

public final class IntentBuilder {
    public Intent intent = new Intent();

    public final IntentBuilder putString(String key, String value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public final IntentBuilder putInt(String key, int value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public final IntentBuilder putLong(String key, long value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public final IntentBuilder putBoolean(String key, boolean value) {
        this.intent.putExtra(key, value);
        return this;
    }
}
