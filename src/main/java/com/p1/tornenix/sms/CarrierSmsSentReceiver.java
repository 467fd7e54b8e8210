/*
 * Receives the broadcasts that report how a carrier SMS send ended and forwards each, with the
 * broadcast result code, to CarrierSmsSendingService as sent-result or timeout work. Its static
 * helpers build the sent, delivered and timeout intents; the sent and timeout ones carry the
 * SendingContext so the service can find the queue row again. AppConfig flags can replace the real
 * result code with 1, delay it or forward it twice.
 */
package com.p1.tornenix.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tornenix.AppConfig;

public class CarrierSmsSentReceiver extends BroadcastReceiver {

	static PendingIntent getTimeoutPendingIntent(Context context, SendingContext sendingContext) {
		// Built with isLast true, so a timeout completes the message when processed; the action
		// separates it from ordinary sent broadcasts in onReceive.
		Intent intent = createSentIntent(context, sendingContext, "Send timeout alarm", true);
		intent.setAction("com.p1.tornenix.intent.SENT_TIMEOUT");
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pending;
	}

	/**
	 * The delivered intent is keyed by the message URI as its data, so each message gets its own
	 * PendingIntent.
	 */
	static PendingIntent getDeliveredPendingIntent(Context context, Uri messageUri) {
		Intent intent = new Intent("com.p1.tornenix.SMS_DELIVERED", messageUri, context, SmsDeliveredReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
		return pending;
	}

	public static Intent createSentIntent(Context context, SendingContext sendingContext, final String description, boolean messageIsSent) {
		Intent intent = new Intent(context, CarrierSmsSentReceiver.class);

		/*
		 * The description goes into the data so that intents which differ
		 * only in their description are still different.
		 */
		intent.setData(sendingContext.messageUri.buildUpon().appendQueryParameter("description", description).build());

		intent.putExtra("isLast", messageIsSent);
		sendingContext.writeToIntent(intent);
		return intent;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if ("com.p1.tornenix.intent.SENT_TIMEOUT".equals(intent.getAction())) {
			CarrierSmsSendingService.startTimeoutCheck(context, intent);
		} else if (AppConfig.simulateSendResult) {
			CarrierSmsSendingService.startSendResult(context, intent, 1);
		} else if (AppConfig.simulateNoResult) {
			(new Object[1])[0] = this;
		} else if (AppConfig.simulateDelayedResult) {
			Handler handler = new Handler();
			// The forwarded result is posted on this receiver's thread after 22000 ms, i.e. 22
			// seconds.
			handler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					CarrierSmsSendingService.startSendResult(context, intent, 1);
				}
			}, 22000L);
		} else {
			// getResultCode returns the code set by the sender of this broadcast; the extra flag
			// forwards the same code a second time.
			CarrierSmsSendingService.startSendResult(context, intent, getResultCode());
			if (AppConfig.extraSentResult) {
				CarrierSmsSendingService.startSendResult(context, intent, getResultCode());
			}
		}
	}
}
