/*
 * Keeps in-memory flags for a licence key, trial and promo state, seeds them from ChompPrefs when
 * constructed, and tells every registered AdvertStateListener about each change. A licence key is
 * looked up in preferences first and then in a one-line file on external storage. applyLicenseKey
 * and loadAdWithRetry also write that file so the key can be restored later, and reset deletes it.
 * Starting a trial schedules a broadcast to TrialLicenseReceiver at the signed timestamp.
 * isAdsEnabled is the OR of all the flags.
 */
package com.p1.tornenix.adverts;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.tornenix.AlarmScheduler;
import com.tornenix.ChompPrefs;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the licence, trial and promo state and notifies listeners when it changes.
 */
public final class AdvertController {
    private List<AdvertStateListener> listeners = new ArrayList<AdvertStateListener>();
    public Context context;
    
    private volatile boolean trialExpired;
    private volatile boolean promoExpired;
    volatile boolean trialStarted;
    volatile boolean adLoaded;
    volatile int retryDelayMillis = 5000;
    
    public AdvertController(Context context) {
        this.context = context;
        
        // Outside Amazon installs, trialExpired and promoExpired start from the stored isMmsCompat
        // and isDeliveryReceiptCompat values. On Amazon installs both start false.
        trialExpired = !Util.getTorneNix(context).isAmazonInstall() && ChompPrefs.isMmsCompat(context);
        promoExpired = !Util.getTorneNix(context).isAmazonInstall() && ChompPrefs.isDeliveryReceiptCompat(context);
        trialStarted = ChompPrefs.isTrialActive(context);
    }

    public static void logToSdcard(String pString) {
        File file = new File("/sdcard/.torneNix");
        PrintWriter writer = null;
        try {
            // Append is false, so the file is overwritten and holds only this one line, which is
            // the line readKeyFromSdcard reads back. The writer flushes on println, and failures
            // are only logged.
            writer = new PrintWriter(new FileWriter(file, false), true);
            writer.println(pString);
        }
        catch (IOException e) {
            Log.e("TorneNix", e.getMessage(), e);
        }
        finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public static void scheduleTrialAlarm(Context context) {
        // Does nothing unless the trial is currently active.
        if (ChompPrefs.isTrialActive(context)) {
            Intent intent = new Intent(context, TrialLicenseReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmScheduler alarmScheduler = AlarmScheduler.getInstance();
            // Cancels any alarm already set for this PendingIntent before setting the new time, so
            // the trial alarm is replaced rather than added again.
            alarmScheduler.cancel(pendingIntent);
            long alarmTime = ChompPrefs.getSignedTimestamp(context);
            long minimumAlarm = System.currentTimeMillis() + (long)(5 * DateUtils.SECOND_IN_MILLIS);
            // A signed timestamp that is already past, or less than five seconds away, is moved to
            // five seconds from now.
            if (alarmTime < minimumAlarm) {
                alarmTime = minimumAlarm;
            }
            // API level 19 and above gets an exact alarm; older releases get an inexact one.
            if (android.os.Build.VERSION.SDK_INT < 19) {
                alarmScheduler.setInexact(alarmTime, pendingIntent);
            } else {
                alarmScheduler.setExact(alarmTime, pendingIntent);
            }
        }
    }

    /**
     * Checks the stored license key, falling back to the copy on the SD card.
     * While no device id is available it retries with a doubling delay.
     */
    public final void loadAdWithRetry(final Handler handler) {
        String sessionId = ChompPrefs.getSessionId(context);
        // A valid stored session id counts as the licence. It is mirrored to the file on the
        // handler unless ChompPrefs says that has already been done.
        if (sessionId != null && ChompPrefs.isValidLicenseKey(context, sessionId)) {
            if (!ChompPrefs.isLoggedToSdcard(context)) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        AdvertController.logToSdcard(sessionId);
                    }
                });
            }
            adLoaded = true;
        } else {
            // Otherwise the file copy is tried, and a valid key found there is restored into
            // preferences.
            String key = readKeyFromSdcard();
            if (key != null && ChompPrefs.isValidLicenseKey(context, key)) {
                ChompPrefs.storeLicenseKey(context, key);
                adLoaded = true;
            } else {
                adLoaded = false;
                // Retries only while Util.getDeviceId2 returns null. The delay doubles before each
                // post, giving 10 s, 20 s, 40 s, 80 s, 160 s and then 320 s. At 320000 the check
                // fails, so there are at most six retries.
                if (Util.getDeviceId2(context) == null && retryDelayMillis < 300000) {
                    retryDelayMillis *= 2;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            loadAdWithRetry(handler);
                            // Listeners are notified only on success, and the delay returns to
                            // 5000 so a later call starts its backoff again. On failure, the
                            // nested call has already scheduled the next attempt.
                            if (adLoaded) {
                                notifyListeners();
                                retryDelayMillis = 5000;
                            }
                        }
                    }, retryDelayMillis);
                }
            }
        }
    }

    public final boolean isAdsEnabled() {
        // True when any flag is set, or on a device whose Build.MODEL is "C6916" and that runs API
        // level 19.
        return adLoaded || promoExpired || trialExpired || trialStarted || ("C6916".equals(Build.MODEL) && Build.VERSION.SDK_INT == 19);
    }

    public final synchronized void reset() {
        // Clears the stored key, donation expiry, trial signature, the file copy, all four flags
        // and their stored values, and then notifies listeners once.
        ChompPrefs.storeLicenseKey(context, null);
        ChompPrefs.clearDonationExpiryDate(context);
        ChompPrefs.clearTrialSignature(context);

        File file = new File("/sdcard/.torneNix");
        if(file.exists()){
            file.delete();
        }

        promoExpired = false;
        trialExpired = false;
        trialStarted = false;
        adLoaded = false;
        ChompPrefs.storeTrialExpired(context, false);
        ChompPrefs.storePromoExpired(context, false);
        ChompPrefs.clearMmsTimestamp(context);
        notifyListeners();
    }
    
    void notifyListeners() {
        // Calls listeners in registration order on the caller's thread. This method is not
        // synchronized itself, and one of its callers is the handler runnable in loadAdWithRetry.
        for (AdvertStateListener listener : listeners) {
            listener.onAdStateChanged();
        }
    }
    
    /** 
     * Add a listener that will be notified when the state changes.
     */
    public final synchronized void addListener(AdvertStateListener listener) {
        // A listener that is equal to one already registered is ignored, so each listener is
        // notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public final synchronized void removeListener(AdvertStateListener listener) {
        listeners.remove(listener);
    }

    
    /**
     * Validates and stores a license key.
     * @return true if the license key is valid, false otherwise.
     */
    public final synchronized boolean applyLicenseKey(String licenseKey) {
        // An invalid key changes nothing and notifies no one.
        if (!ChompPrefs.isValidLicenseKey(context, licenseKey)) {
            return false;
        } else {
            ChompPrefs.storeLicenseKey(context, licenseKey);
            // loadAdWithRetry falls back to this file copy when the stored session id is missing
            // or invalid.
            logToSdcard(licenseKey);
            adLoaded = true;
            notifyListeners();
            return true;
        }
    }

    
    public final synchronized void setPromoExpired(boolean promoExpired) {
        ChompPrefs.storePromoExpired(context, promoExpired);
        this.promoExpired = promoExpired;
        notifyListeners();
    }

    
    /**
     * Stores the trial signature and timestamp and starts the trial if they make it active.
     * @return true if the trial is running, false it it didn't start.
     */
    public final synchronized boolean startTrial(String signature, String timestamp) {
        // The signature and timestamp are stored even when the trial turns out not to be active.
        ChompPrefs.storeTrialStart(context, signature, timestamp);

        if (ChompPrefs.isTrialActive(context)) {
            this.trialStarted = true;
            // Sets the TrialLicenseReceiver alarm for the newly stored timestamp.
            scheduleTrialAlarm(context);
            notifyListeners();
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean isPromoExpired() {
        return promoExpired;
    }
    
    public final synchronized boolean isAdLoaded() {
        return adLoaded;
    }
    
    public final synchronized void setTrialExpired(boolean trialExpired) {
        ChompPrefs.storeTrialExpired(context, trialExpired);
        this.trialExpired = trialExpired;
        notifyListeners();
    }

    public final synchronized boolean isTrialExpired() {
        return trialExpired;
    }
    
    
    

    /**
     * Returns the first line of the file, or null if the file is missing, is empty or cannot be
     * read.
     */
    private static String readKeyFromSdcard() {
        String str = null;
        File file = new File("/sdcard/.torneNix");
        if (file.exists()) {
            LineNumberReader reader = null;
            try {
                reader = new LineNumberReader(new FileReader(file));
                str = reader.readLine();
            }
            catch (IOException e) {
                Log.e("TorneNix", e.getMessage(), e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e) {
                        Log.e("TorneNix", e.getMessage(), e);
                    }
                }
            }
        }
        return str;
    }

    public interface AdvertStateListener {
        /**
         * The state that determines whether we should show ads has changed. 
         */
        void onAdStateChanged();
    }
}
