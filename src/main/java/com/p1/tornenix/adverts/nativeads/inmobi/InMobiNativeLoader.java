/*
 * Receives InMobi SDK load callbacks for one placement and carries a successful ad through to
 * parsed data. A failed request is retried by creating and loading a fresh InMobiNative, up to
 * maxRetries times; after that, the error goes to the listener. A successful request starts an
 * InMobiAdLoadTask that calls back into this class, which clears the loading flag and forwards the
 * result to the listener, showing a message first on errors. The remaining SDK callbacks take no
 * action here. It also builds the GDPR consent JSON.
 */
package com.p1.tornenix.adverts.nativeads.inmobi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.tornenix.TorneNix;
import com.p1.tornenix.adverts.AdHelper;
import com.tornenix.ChompPrefs;
import com.tornenix.AppConfig;
import com.tornenix.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles loading an InMobi ad.
 */
public final class InMobiNativeLoader implements InMobiNative.NativeAdListener, InMobiAdLoadTask.AdLoadCallback {
    /**
     * Receives the final data or error. InMobiAdBinder passes itself here.
     */
    private InMobiAdLoadTask.AdLoadCallback listener;
    public Context context;
    public long placementId;
    public InMobiNative inMobiNative;
    /**
     * Counts across all failure callbacks of this loader. For example, maxRetries 3 allows three
     * fresh requests after the first failure, and the fourth failure is reported.
     */
    private int retryCount = 0;
    private int maxRetries;
    /**
     * Cleared on each terminal path: the final failure, loaded data, or a data error.
     */
    public volatile boolean loading = false;
    public final String slotName;
    public final Activity activity;

    /**
     * maxRetries also becomes the data task's maxAttempts.
     */
    InMobiNativeLoader(InMobiAdLoadTask.AdLoadCallback listener, Activity activity, String slotName, long placementId, int maxRetries) {
        this.listener = listener;
        this.context = activity;
        this.placementId = placementId;
        this.maxRetries = maxRetries;
        this.slotName = slotName;
        this.activity = activity;
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus requestStatus) {
        Object[] args = {this, inMobiNative, describeStatus(requestStatus)};
        // In test mode, any failure is treated as success with a null ad, which the load task
        // accepts through its own test-mode check.
        if (AppConfig.testAds) {
            onAdLoadSucceeded(null);
        } else if (retryCount < maxRetries) {
            // Retry
            retryCount++;

            args = new Object[] {this, retryCount};

            // The field is replaced with a new ad that has this as its listener, so that ad's
            // failure comes back here.
            inMobiNative = new InMobiNative(context, placementId, this);
            inMobiNative.load();
        } else {
            loading = false;
            args = new Object[] {this, retryCount};

            listener.onAdLoadError(describeStatus(requestStatus));
        }
    }

    @TargetApi(11)
    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
        // Set from the activity in the constructor.
        if (context != null) {
            // Uses the thread pool so this task does not wait behind other AsyncTasks on the
            // default serial executor.
            if (Util.isIceCreamSandwichOrLater()) {
                new InMobiAdLoadTask(this, context, maxRetries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inMobiNative);
            } else {
                new InMobiAdLoadTask(this, context, maxRetries).execute(inMobiNative);
            }
        }
    }

    @Override
    public void onAdDataLoaded(InMobiAdData adData) {
        loading = false;
        listener.onAdDataLoaded(adData);
    }

    @Override
    public void onAdLoadError(String message) {
        loading = false;
        AdHelper.showMessage(TorneNix.getInstance(), "InMobi: " + message);
        listener.onAdLoadError(message);
    }

    /**
     * Returns a fixed placeholder for a null status, and otherwise "code: message: toString".
     */
    private static String describeStatus(InMobiAdRequestStatus requestStatus) {
        if (requestStatus == null) return "[no error provided]";
        return requestStatus.getStatusCode() + ": " + requestStatus.getMessage() + ": " + requestStatus.toString();
    }

    /**
     * Builds {"gdpr_consent_available": boolean, "gdpr": "1" or "0"} from the saved preferences
     * and shows it as a message. A JSONException is rethrown unchecked.
     */
    public static JSONObject buildGdprJson(Activity activity) {
        try {
            JSONObject json = new JSONObject()
                    .put("gdpr_consent_available", ChompPrefs.isGdprConsent(activity))
                    .put("gdpr", ChompPrefs.isIncludeGdpr(activity) ? "1" : "0");
            AdHelper.showMessage(activity, "InMobi: " + json);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * These full-screen, impression, click and media events take no action here.
     */
    @Override public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onAdImpressed(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onAdClicked(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onMediaPlaybackComplete(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onAdStatusChanged(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }

    @Override public void onUserSkippedMedia(InMobiNative inMobiNative) {
        Object[] args = {this, inMobiNative};
    }
}
