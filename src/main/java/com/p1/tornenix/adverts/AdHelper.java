/*
 * Static helpers for advert eligibility, advertising-id lookup and a process-wide consent flag
 * that gates toast messages. The flag is shared through synchronized accessors and only ever moves
 * from false to true.
 */
package com.p1.tornenix.adverts;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.util.Util;

public class AdHelper {

    private static boolean consented = false;

    public static boolean canShowAds(Context context) {
        // Ads are allowed only with a non-null context, a voucher credit total of zero or less,
        // hasAdverts false on the TorneNix application and an MMS timestamp check of exactly 0.
        return context != null && ChompPrefs.getVoucherCreditTotal(context) <= 0
                && !((TorneNix) context.getApplicationContext()).hasAdverts()
                && ChompPrefs.getMmsTimestampCheck(context) == 0;
    }

    // This must be called on a background thread
    static String fetchAdvertisingId(Context context) {
        // Blocks on the Google Play services lookup; any failure there yields null and leaves the
        // cached id unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = adInfo.getId();
                ChompPrefs.setCachedAdvertisingId(context, advertisingId);
                return advertisingId;
            } catch (Exception e) {
                // The advertising id is unavailable
            }
        }
        return null;
    }

    public static void loadAdvertisingId(final Context context) {
        // Load the advertising ID in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String advertisingId = AdHelper.fetchAdvertisingId(context);
                if (advertisingId != null) {
                    ChompPrefs.setGoogleAdvertisingId(context, advertisingId);
                }
            }
        }).start();
    }

    public static void showMessage(Context context, String message) {
        if (AdHelper.isConsented()) {
            Util.postToast(context, (CharSequence) message);
        }
    }

    public static synchronized void markConsented(final boolean test) {
        AdHelper.consented = true;
    }

    public static synchronized boolean isConsented() {
        return AdHelper.consented;
    }
}
