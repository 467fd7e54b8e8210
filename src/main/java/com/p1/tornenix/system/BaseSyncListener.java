/*
 * Abstract receiver that turns each sync-state broadcast into either a start callback or an end
 * callback for its subclass.
 */
package com.p1.tornenix.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives android.intent.action.SYNC_STATE_CHANGED, whose "active" extra tells whether a sync
 * started or ended.
 */
public abstract class BaseSyncListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the "active" extra reads as false, so onSyncEnd also fires for it.
        if (intent.getBooleanExtra("active", false)) {
            onSyncStart();
        } else {
            onSyncEnd();
        }
    }

    protected abstract void onSyncStart();

    protected abstract void onSyncEnd();
}
