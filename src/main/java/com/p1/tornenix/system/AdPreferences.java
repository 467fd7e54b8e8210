/*
 * Holds the shared ContentCache named "ads", with its store enabled at construction; getInstance
 * returns the static instance field, which is null until it is assigned.
 */
package com.p1.tornenix.system;

import android.content.Context;

import com.tornenix.util.ContentCache;

public final class AdPreferences {
    public static AdPreferences instance;
    public ContentCache preferences;

    public AdPreferences(Context context) {
        this.preferences = new ContentCache(context, "ads");
        this.preferences.store.enabled = true;
    }

    public static synchronized AdPreferences getInstance() {
        AdPreferences adPreferences;
        synchronized (AdPreferences.class) {
            adPreferences = instance;
        }
        return adPreferences;
    }
}
