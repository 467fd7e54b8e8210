package com.p1.tornenix.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.util.Log;

/**
 * Base of the app's receivers that hand a broadcast on to a service.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Takes the result of starting the service; null means no service was started, and the
     * broadcast is then lost, so it is logged.
     */
    protected final void handleServiceStart(ComponentName started) {
        if (started == null) {
            Log.w("TorneNix", getClass().getSimpleName() + ": the service for this broadcast was not started");
        }
    }
}
