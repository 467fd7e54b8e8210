/*
 * Restarts pending outgoing work when the network returns: on a connectivity broadcast without the
 * no-connectivity flag it queues a send-next for the "chomp" sending service and tells MmsService
 * that connectivity changed. Broadcasts reporting loss of connectivity and all other actions are
 * ignored.
 */
package com.p1.tornenix.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.p1.tornenix.mms.MmsService;
import com.tornenix.util.Util;

public class ConnectivityListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			new StringBuilder("received ").append(Util.describeIntent(intent)).append(" Extras: ").append(Util.describeBundle(intent.getExtras()));
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				// A missing extra reads as false, so such a broadcast is treated as network
				// available.
				boolean networkUnavailable = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				boolean networkAvailable = !networkUnavailable;
				if (networkAvailable) {
					TorneNixSendingService.startSendNext(context);
					MmsService.onConnectivityChanged(context);
				}
			}
		}
	}
}
