/*
 * Always builds the plain TelephonyManager backend, which only knows the number for slot 0,
 * whatever SIM support the device has.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

public final class SmsBackendFactory {

    public SmsBackendFactory() {
    }

    public static TelephonyManagerSmsBackend createLineNumberSource(Context context) {
        return new TelephonyManagerSmsBackend(context);
    }
}
