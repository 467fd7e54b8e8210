/*
 * Keeps the application context behind a static singleton so any code can reach a Context without
 * being passed one; storing getApplicationContext() means no Activity is held.
 */
package com.p1.tornenix.system;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Application-wide holder of the application context, set once by TorneNix.onCreate.
 */
public final class AppEnvironment {
    @SuppressLint("StaticFieldLeak")
    public static AppEnvironment instance;

    public final Context context;

    public AppEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }
}
