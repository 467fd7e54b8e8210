package com.p1.tornenix.adverts.nativeads.loader;

import android.content.Context;

/**
 * Start-up hook of the native adverts: keeps the application context for the native ad loaders
 * that run once the conversation list asks for adverts.
 */
public final class NativeAdsLoader {
    static Context context;

    private NativeAdsLoader() {
    }

    public static void init(Context context) {
        NativeAdsLoader.context = context.getApplicationContext();
    }
}
