/*
 * Stand-in for the Flurry SDK's native ads (com.flurry.android.ads.FlurryAdNative): a native ad of
 * an ad space. There is no ad server here: fetchAd() ends, on the main thread, in onError with
 * FETCH, and the ad has no assets.
 */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class FlurryAdNative {
    /** The error code the SDK gives when the server has no ad for the space. */
    static final int NO_FILL = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adSpace;
    private FlurryAdNativeListener listener;
    private View trackingView;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL);
            }
        }
    };

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        // Only posts the no-fill error, where Flurry's fetchAd asks its server for an ad and can
        // call onFetched.
        handler.post(noFill);
    }

    /**
     * Null when the ad has no asset of that name; an unfetched ad has none.
     */
    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
        this.trackingView = view;
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        listener = null;
        trackingView = null;
    }
}
