/*
 * Process-wide singleton holding one application context, created by the first init call.
 */
package com.android.mms.layout;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Keeps the application context for laying out MMS slides. init is called once, from
 * TorneNix.onCreate; later calls keep the first context.
 */
public final class LayoutManager {
    @SuppressLint("StaticFieldLeak")
    private static LayoutManager instance;

    private final Context context;

    private LayoutManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Storing the application
     * context keeps an activity passed in out of the static field.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LayoutManager(context.getApplicationContext());
        }
    }
}
