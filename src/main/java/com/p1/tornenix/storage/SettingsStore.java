/*
 * Keeps the application context behind a static singleton so settings code can reach a Context
 * without being passed one; storing getApplicationContext() means no Activity is held.
 */
package com.p1.tornenix.storage;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Application-wide holder of the settings context, set once by TorneNix.onCreate.
 */
public final class SettingsStore {
    @SuppressLint("StaticFieldLeak")
    public static SettingsStore instance;

    public final Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
    }
}
