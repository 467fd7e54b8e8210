/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): the banner view. There is no ad
 * server here, so every load ends, on the main thread, in onAdFailedToLoad with NO_FILL.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSize adSize;
    private AdListener listener;
    private int timeout;
    private boolean loading;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad to show"));
            }
        }
    };

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
    }

    /**
     * Only stored in this stub, since no load ever reaches a server; in the Amazon SDK it limits
     * how long a load may take before it fails.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Null removes the listener.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean loadAd() {
        if (loading) {
            return false;
        }
        loading = true;
        handler.post(noFill);
        return true;
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        loading = false;
        listener = null;
    }
}
