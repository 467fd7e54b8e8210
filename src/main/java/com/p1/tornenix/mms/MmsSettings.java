package com.p1.tornenix.mms;

import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * MMS behaviour that depends on the carrier: its MMS configuration gives the starting values.
 */
public final class MmsSettings {
    /** Set once a URL has been found to work; null until then. */
    private static volatile Boolean usingAlternativeUrl;

    private MmsSettings() {
    }

    /**
     * Whether acknowledgements go to the message's content location rather than to the MMSC URL.
     * Until setUsingAlternativeUrl decides it, the carrier's "notify WAP MMSC" setting does.
     */
    public static boolean isUsingAlternativeUrl() {
        Boolean using = usingAlternativeUrl;
        return using != null ? using : isCarrierFlagSet(SmsManager.MMS_CONFIG_NOTIFY_WAP_MMSC_ENABLED);
    }

    public static void setUsingAlternativeUrl(boolean using) {
        usingAlternativeUrl = using;
    }

    /**
     * Whether the carrier wants the transaction id appended to a content location ending in '='.
     */
    public static boolean isTransactionIdAppendRequired() {
        return isCarrierFlagSet(SmsManager.MMS_CONFIG_APPEND_TRANSACTION_ID);
    }

    private static boolean isCarrierFlagSet(String key) {
        Bundle config = SmsManager.getDefault().getCarrierConfigValues();
        return config != null && config.getBoolean(key, false);
    }
}
