package com.p1.tornenix.bitmaps;

import android.content.Context;

/**
 * The one holder of the native-ad images, made at start-up with the application context.
 */
public final class NativeAdBitmaps {
    public static NativeAdBitmaps instance;

    public final Context context;

    public NativeAdBitmaps(Context context) {
        this.context = context;
    }
}
