package com.p1.tornenix.adverts;

import android.content.Context;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.util.Util;

import java.util.Locale;

public final class ConsentRecorder {
    public final Context appContext = TorneNix.getInstance();

    public void setAdvertisingId(String advertisingId) {
        ChompPrefs.setAdvertisingId(appContext, advertisingId);
    }

    public void setRegion(String region) {
        ChompPrefs.setRegion(appContext, region);
    }

    public void setFlag(boolean flag) {
        ChompPrefs.setFlag(appContext, flag);
    }

    public void setCount(int count) {
        ChompPrefs.setCount(appContext, count);
    }

    /**
     * Stores the argument as region, then stamps the consent time. It then stores the default
     * locale's language through setAdvertisingId, marks consent and the question answered, and
     * resets the count to 0 and the flag to false.
     */
    public void recordConsent(String region) {
        setRegion(region);
        long timestamp = System.currentTimeMillis();
        /* Record when consent was given. */
        ChompPrefs.setConsentTimestamp(appContext, timestamp);
        region = Locale.getDefault().getLanguage().toLowerCase();
        // An empty language falls back to "en".
        region = Util.firstNonEmpty(region, "en").toString();
        setAdvertisingId(region);
        String advertisingId = ChompPrefs.getAaid(appContext);
        ChompPrefs.setAaid(appContext, advertisingId);
        ChompPrefs.setConsented(appContext, true);
        ChompPrefs.setAdvertConsentAnswered(appContext, true);
        setCount(0);
        setFlag(false);
        // Runs only after all preferences above are written.
        com.p1.tornenix.adverts.nativeads.bitmaps.NativeAdConsent.onConsentGiven();
    }

}
