package com.p1.tornenix.system;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import com.p1.tornenix.sms.BaseService;

/**
 * Lets a broadcast PendingIntent (an alarm, a notification or wearable action) run a job service:
 * the broadcast carries the service's intent, which is enqueued on receipt.
 */
public class ServiceReceiver extends BroadcastReceiver {

    /**
     * A broadcast to this receiver carrying the job intent (made by BaseService.createJobIntent).
     */
    public static Intent createServiceIntent(Context context, Intent serviceIntent) {
        Intent intent = new Intent(context, ServiceReceiver.class);
        intent.putExtra("serviceIntent", serviceIntent);
        return intent;
    }

    /**
     * As createServiceIntent, with the service intent's action and data on the broadcast too, so
     * that PendingIntents for different actions or threads stay apart.
     */
    public static Intent wrapServiceIntent(Context context, Intent serviceIntent) {
        Intent intent = createServiceIntent(context, serviceIntent);
        intent.setAction(serviceIntent.getAction());
        intent.setData(serviceIntent.getData());
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = intent.getParcelableExtra("serviceIntent");
        if (serviceIntent == null) {
            return;
        }
        // A notification action's typed reply (RemoteInput) arrives as the broadcast's clip data.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            serviceIntent.setClipData(clipData);
        }
        BaseService.enqueueForService(context, serviceIntent);
    }
}
