/*
 * Sends queued rows whose send_via is "chomp" through the inherited queue logic. The static start
 * methods queue job intents; the three send operations each run one sendNextMessage step, and a
 * send result that travels with its SendingContext is passed to handleSendResult, which queues the
 * next send on success.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tornenix.system.logging.Logger2;

public class TorneNixSendingService extends BaseSmsSendingService {

	private static final int OPERATION_SEND_NEXT = 300;
	private static final int OPERATION_SEND_RESULT = 301;
	private static final int OPERATION_TRY_SEND_NEXT_AGAIN = 302;
	private static final int OPERATION_SEND_NOW = 303;

	static void startChompSend(Context context) {
		Intent intent = createJobIntent(context, OPERATION_SEND_NEXT, TorneNixSendingService.class);
		enqueueForService(context, intent);
	}

	/**
	 * The result is parcelled and the context written into the same intent, so both arrive
	 * together in onHandleWork and getSendingContext reads the context back there.
	 */
	static void startSendResult(Context context, SendingContext sendingContext, SendResult result) {
		Intent intent = createJobIntent(context, OPERATION_SEND_RESULT, TorneNixSendingService.class);
		intent.putExtra("sendResult", result);
		sendingContext.writeToIntent(intent);
		enqueueForService(context, intent);
	}

	static void startSendNext(Context context) {
		Intent intent = createJobIntent(context, OPERATION_TRY_SEND_NEXT_AGAIN, TorneNixSendingService.class);
		enqueueForService(context, intent);
	}

	/**
	 * Same effect as the other two send operations: it runs one sendNextMessage step.
	 */
	public static void startSendNow(Context context) {
		Intent intent = createJobIntent(context, OPERATION_SEND_NOW, TorneNixSendingService.class);
		enqueueForService(context, intent);
	}

	@Override
	protected final String getSendVia() {
		return "chomp";
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		int operation = intent.getIntExtra("Operation", -1);
		switch (operation) {
		case OPERATION_SEND_NEXT:
		case OPERATION_TRY_SEND_NEXT_AGAIN:
		case OPERATION_SEND_NOW:
			sendNextMessage();
			break;
		case OPERATION_SEND_RESULT:
			// The class loader is set before reading the SendResult parcelable so that the app's
			// class can be found during unmarshalling.
			intent.setExtrasClassLoader(getClassLoader());
			SendResult sendResult = intent.getParcelableExtra("sendResult");
			SendingContext sendingContext = getSendingContext(intent);
			// The retry limit used is the fixed one inside handleSendResult, so this argument has
			// no effect on retries.
			handleSendResult(sendResult, sendingContext, 3);
			break;

		default:
			Logger2.debug("TorneNix", "Unknown operation " + operation, new Exception());
		}
	}
}
