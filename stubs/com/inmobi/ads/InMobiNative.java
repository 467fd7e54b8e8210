/*
 * Stand-in for the InMobi SDK's public API (com.inmobi.ads.InMobiNative): a native ad. There is no
 * ad server here: load() ends, on the main thread, in onAdLoadFailed with NO_FILL, and the ad's
 * content stays empty.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class InMobiNative {
    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdFullScreenWillDisplay(InMobiNative ad);

        void onAdFullScreenDisplayed(InMobiNative ad);

        void onAdFullScreenDismissed(InMobiNative ad);

        void onUserWillLeaveApplication(InMobiNative ad);

        void onAdImpressed(InMobiNative ad);

        void onAdClicked(InMobiNative ad);

        void onMediaPlaybackComplete(InMobiNative ad);

        void onAdStatusChanged(InMobiNative ad);

        void onUserSkippedMedia(InMobiNative ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private NativeAdListener listener;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        }
    };

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        // Never requests an ad, where InMobi's load asks its server and can call
        // onAdLoadSucceeded.
        handler.post(noFill);
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        listener = null;
    }

    /**
     * The ad's media view; null while no ad is loaded.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return null;
    }

    /**
     * Does nothing here, where InMobi reports the click and opens the ad's landing page.
     */
    public void reportAdClickAndOpenLandingPage() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getAdCtaText() {
        return null;
    }

    public String getAdLandingPageUrl() {
        return null;
    }

    public float getAdRating() {
        return 0f;
    }

    public String getAdIconUrl() {
        return null;
    }
}
