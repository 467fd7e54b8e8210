/*
 * Sends queued SMS over the phone's carrier for rows marked "carrier" or "carrier_sim2", driven by
 * work intents for send-next, sent result, phone-state change, timeout and reset. Each static
 * start method wraps its input in a job intent, and onHandleWork unpacks it and either runs the
 * inherited sendNextMessage or turns a radio result code into a SendResult for handleSendResult. A
 * carrier-in-service preference is updated from phone-state broadcasts and from send results.
 * Releasing the send lock here also cancels the timeout alarm built for the same message.
 */
package com.p1.tornenix.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.util.Log;

import com.tornenix.AlarmScheduler;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.provider.SendingQueue;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.Util;

public class CarrierSmsSendingService extends BaseSmsSendingService {

	/**
	 * These codes only need to be distinct within this service, since only its own work handler
	 * reads them.
	 */
	private static final int OPERATION_SEND_NEXT = 200;
	private static final int OPERATION_SENT_RESULT = 201;
	private static final int OPERATION_PHONE_STATE_CHANGED = 202;
	private static final int OPERATION_TIMEOUT = 203;
	private static final int OPERATION_RESET_AND_SEND = 204;

	static void startCarrierSend(Context context) {
		Intent intent = createJobIntent(context, OPERATION_SEND_NEXT, CarrierSmsSendingService.class);
		enqueueForService(context, intent);
	}

	static void startSendResult(Context context, Intent deliverIntent, int resultCode) {
		Intent jobIntent = createJobIntent(context, OPERATION_SENT_RESULT, CarrierSmsSendingService.class);
		jobIntent.putExtra("deliverIntent", deliverIntent);
		jobIntent.putExtra("resultCode", resultCode);
		enqueueForService(context, jobIntent);
	}

	static void startPhoneStateCheck(Context context, Intent phoneStateIntent) {
		Intent jobIntent = createJobIntent(context, OPERATION_PHONE_STATE_CHANGED, CarrierSmsSendingService.class);
		jobIntent.putExtra("phoneStateIntent", phoneStateIntent);
		enqueueForService(context, jobIntent);
	}

	static void startTimeoutCheck(Context context, Intent timeoutIntent) {
		Intent intent = createJobIntent(context, OPERATION_TIMEOUT, CarrierSmsSendingService.class);
		intent.putExtra("timeoutIntent", timeoutIntent);
		enqueueForService(context, intent);
	}

	public static void resetAndSendCarrier(Context context) {
		Intent intent = createJobIntent(context, OPERATION_RESET_AND_SEND, CarrierSmsSendingService.class);
		enqueueForService(context, intent);
	}

	@Override
	protected final String getSendVia() {
		return "carrier";
	}

	/**
	 * The selection and its arguments pick rows for either SIM, while getSendVia stays "carrier",
	 * so both SIMs share one lock in PendingSmsRegistry.
	 */
	@Override
	protected final String getSendViaSelection() {
		return "(send_via = ? or send_via = ? ) ";
	}

	@Override
	protected final String[] getSendViaArgs() {
		return new String[] { "carrier", "carrier_sim2" };
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {

		int operation = intent.getIntExtra("Operation", -1);
		switch (operation) {
			case OPERATION_SEND_NEXT:
				sendNextMessage();
				break;

			case OPERATION_SENT_RESULT:
				Intent deliverIntent = intent.getParcelableExtra("deliverIntent");
				// -555 is the fallback when no code was stored; it is outside the success set
				// checked in handleSentResult and so goes to the failure path.
				int resultCode = intent.getIntExtra("resultCode", -555);
				handleSentResult(deliverIntent, resultCode);
				break;

			case OPERATION_PHONE_STATE_CHANGED:
				Intent phoneStateIntent = intent.getParcelableExtra("phoneStateIntent");
				int serviceStateInt;
				String fieldUsed;
				// voiceRegState is read when the broadcast has it, otherwise "state". If neither
				// is present the default 1 is STATE_OUT_OF_SERVICE, not STATE_IN_SERVICE (0), so
				// the carrier counts as out of service.
				if (phoneStateIntent.hasExtra("voiceRegState"))	{
					fieldUsed = "voiceRegState";
				} else {
					fieldUsed = "state";
				}
				serviceStateInt = phoneStateIntent.getIntExtra(fieldUsed, 1);
				final boolean carrierInService = serviceStateInt == ServiceState.STATE_IN_SERVICE;
				new StringBuilder("Service State (from ").append(fieldUsed).append(") : ").append(carrierInService)
						.append(" serviceStateInt: ").append(serviceStateInt);

				ChompPrefs.setCarrierInService(this, carrierInService);

				// Regaining service restarts the queue, so rows left waiting while out of service
				// are sent.
				if (carrierInService) {
					startCarrierSend(this);
				}

				break;

			case OPERATION_TIMEOUT:
				// The timeout is processed with code -1, the same value as RESULT_OK, and its
				// intent was built with isLast true, so handleSentResult takes the success branch
				// and completes the message.
				Intent timeoutIntent = intent.getParcelableExtra("timeoutIntent");
				handleSentResult(timeoutIntent, -1);
				break;

			case OPERATION_RESET_AND_SEND:
				// The in-service flag is forced on and every row still marked sending is cleared,
				// so findNextSendingContext no longer stops at a row left in that state.
				ChompPrefs.setCarrierInService(this, true);
				getContentResolver().update(SendingQueue.contentUri, new ContentValuesBuilder().putInteger("sending", 0).values, "sending = ?", new String[] { "1" });
				sendNextMessage();
				break;

			default:
				Log.w("TorneNix", "Unknown operation " + operation, new Exception());
		}
	}

	@Override
	protected final void releaseSendLock(SendingContext sendingContext) {
		super.releaseSendLock(sendingContext);
		PendingIntent pending = CarrierSmsSentReceiver.getTimeoutPendingIntent(this, sendingContext);
		AlarmScheduler.getInstance().cancel(pending);
	}

	/**
	 * Codes outside the success set are failures: NO_SERVICE and RADIO_OFF produce a retryable
	 * result with a text and mark the carrier out of service, while every other code uses
	 * SendResult.createFailure. A success counts one sent message for the SIM named in the
	 * context's via and marks the carrier in service.
	 */
	private void handleSentResult(Intent deliverIntent, int resultCode) {
		SendingContext sendingContext = getSendingContext(deliverIntent);

		Logger2.debug("TorneNix", "Received Sent Intent: " + Util.describeIntent(deliverIntent) + " Extras: " + Util.describeBundle(deliverIntent.getExtras())
				+ " Result Code: " + resultCode);

		// -1 is RESULT_OK; the other listed codes are treated as sent as well
		if (resultCode != -1 && resultCode != 133404 && resultCode != 133136 && resultCode != 133071) {
			if (resultCode != SmsManager.RESULT_ERROR_NO_SERVICE && resultCode != SmsManager.RESULT_ERROR_RADIO_OFF) {
				SendResult failure = SendResult.createFailure(this);
				handleSendResult(failure, sendingContext, 3);
			} else {
				// Only RADIO_OFF or NO_SERVICE can reach this branch, so the text is "Radio off"
				// or "No Service".
				String errorText;
                if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
                    errorText = "Generic failure";
                } else if (resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {
                    errorText = "Radio off";
                } else if (resultCode == SmsManager.RESULT_ERROR_NULL_PDU) {
                    errorText = "Null PDU";
                } else if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE) {
                    errorText = "No Service";
                } else {
                    errorText = "Unknown failure code " + resultCode;
                }
                SendResult sendResult = new SendResult(3, errorText);
                handleSendResult(sendResult, sendingContext, 3);
                ChompPrefs.setCarrierInService(this, false);
			}
		} else {
			if ("carrier_sim2".equals(sendingContext.via)) {
				ChompPrefs.markSim2Sent(this, 1);
			} else {
				ChompPrefs.markSim1Sent(this, 1);
			}
			ChompPrefs.setCarrierInService(this, true);
			// Sent intents built with isLast false do not finish the message; they only update the
			// SIM counter and the in-service flag, and the one with isLast true passes SUCCESS on.
			boolean messageIsSent = deliverIntent.getBooleanExtra("isLast", false);
			if (messageIsSent) {
				handleSendResult(SendResult.SUCCESS, sendingContext, 3);
			}
		}
	}
}
