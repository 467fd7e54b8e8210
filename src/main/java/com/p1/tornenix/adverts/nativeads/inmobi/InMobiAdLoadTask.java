/*
 * Turns a loaded InMobiNative into InMobiAdData on a background thread. It retries construction
 * until it succeeds or the attempt limit is reached, then reports either the data or the last
 * error to a weakly held callback on the main thread. Only the first ad passed to execute is used.
 */
package com.p1.tornenix.adverts.nativeads.inmobi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.inmobi.ads.InMobiNative;
import com.tornenix.AppConfig;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

/**
 * Handles communicating with InMobi and fetching the data for the ad.
 */
public final class InMobiAdLoadTask extends AsyncTask<InMobiNative, Void, InMobiAdData> {
	
    private int attempt = 0;
    private int maxAttempts;
    /**
     * Volatile because it is written in doInBackground on a worker thread and read in
     * onPostExecute on the main thread.
     */
    private volatile Throwable lastError;
    private WeakReference<AdLoadCallback> callbackRef;
    @SuppressLint("StaticFieldLeak")
    private Context appContext; // It's OK to store a reference to the app context because it won't leak.
    
    InMobiAdLoadTask(AdLoadCallback callback, Context context, int maxAttempts) {
        Object[] args = {this, callback, context, maxAttempts};
        this.callbackRef = WeakReferenceUtil.weakRef(callback);
        this.appContext = context.getApplicationContext();
        this.maxAttempts = maxAttempts;
    }
    
    @Override
    protected InMobiAdData doInBackground(InMobiNative... inMobiNative) {
        return loadAdData(inMobiNative);
    }

    private InMobiAdData loadAdData(InMobiNative... inMobinative) {
        InMobiAdData result = null;
        Object[] args = new Object[] {this, inMobinative};

        // In test mode the ad can be null.
        if (inMobinative[0] != null || AppConfig.testAds) {
            InMobiNative n = inMobinative[0];

            // Total tries are maxAttempts + 1, with no delay between them. For example, with
            // maxAttempts 2 the tries run at attempt 0, 1 and 2, and the failure at attempt 2
            // stores the error and ends the loop. Throwable is caught, so errors are retried as
            // well as exceptions.
            while (true) {
                try {
                    result = new InMobiAdData(n, appContext);
                    break;
                } catch (Throwable e) {
                    if (attempt == maxAttempts) {
                        args = new Object[] {e};
                        lastError = e;
                        break;
                    }
                    attempt++;
                }
            }
        }

        return result;
    }
        
    @Override
    protected void onPostExecute(InMobiAdData adData) {
        // With no live callback, the result is discarded.
        AdLoadCallback callback = (callbackRef != null) ? callbackRef.get() : null;
        if (callback != null) {
            if (adData != null) {
                callback.onAdDataLoaded(adData);
            } else {
                // The message is empty when no error was recorded, for example when a null ad
                // outside test mode skipped the loop.
                String errorMessage = lastError != null ? lastError.toString() : "";
                callback.onAdLoadError(errorMessage);
            }
        }
    }

    public interface AdLoadCallback {
        void onAdDataLoaded(InMobiAdData adData);
        void onAdLoadError(String message);
    }
}
