package com.p1.tornenix.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Base of the receivers for incoming SMS and MMS. The service they start holds a wake lock until
 * it calls completeWakefulIntent (inherited) with the intent it was given.
 */
public abstract class BaseWakefulBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Starts the service named by the intent and keeps the device awake until the service
     * completes the intent. Returns null when no service was started.
     */
    public static ComponentName startWakefulWork(Context context, Intent intent) {
        return startWakefulService(context, intent);
    }

    protected final ComponentName startServiceWakefully(Context context, Intent intent) {
        return startWakefulWork(context, intent);
    }
}
