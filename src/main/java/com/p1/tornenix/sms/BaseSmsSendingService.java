/*
 * Sends a queue of outgoing SMS rows one at a time for a single send method, the value of
 * getSendVia. sendNextMessage picks the first eligible queue row, joins it to its SMS record,
 * takes a per-method lock in PendingSmsRegistry, hands a SendingContext to the SmsSender2 and
 * flags the row as sending. When a result arrives, handleSendResult updates the queue row and the
 * message folder and then releases the lock; a success also queues the next send for the same
 * method, so messages go out as a chain. Subclasses supply the method name, the queue filter and
 * the operations that call these two steps.
 */
package com.p1.tornenix.sms;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.provider.SendingQueue;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.Util;

@TargetApi(19)
public abstract class BaseSmsSendingService extends BaseService {

	/**
	 * The sender is created during field initialization, which calls the abstract getSendVia
	 * before any subclass constructor body runs; the subclasses here return constants, so the
	 * value is already available.
	 */
	private SmsSender2 sendingQueue = SmsSender2.createSender(getSendVia(), this);

	BaseSmsSendingService() {}

	protected abstract String getSendVia();

	/**
	 * Maps a queue row's send_via value to the service that sends it; both SIM variants go to the
	 * carrier service, which selects rows for either SIM.
	 */
	static void startSendingByMethod(Context context, String sendVia) {

		if ("carrier".equals(sendVia) ||
			"carrier_sim2".equals(sendVia))
			CarrierSmsSendingService.startCarrierSend(context);
		else if ("chomp".equals(sendVia))
			TorneNixSendingService.startChompSend(context);
		else
			Log.w("TorneNix", "Unknown send method was " + sendVia);
	}

    /**
     * Removes this method's entry from PendingSmsRegistry so that the next sendNextMessage can
     * register again; the carrier subclass also cancels its timeout alarm here.
     */
    protected void releaseSendLock(final SendingContext sendingContext) {
		PendingSmsRegistry.INSTANCE.unregister(getSendVia());
	}

    /**
     * Sends at most one message per call. The registry acts as a lock per send method: if register
     * fails, a send for this method is still outstanding and nothing happens. Setting sending=1
     * afterwards makes findNextSendingContext return null until a result clears the flag.
     */
    final void sendNextMessage() {
		SendingContext sendingContext = findNextSendingContext();
		if(sendingContext != null && PendingSmsRegistry.INSTANCE.register(getSendVia()) ) {
			Logger2.debug("TorneNix", "Sending message '" + sendingContext.message + "' to recipient " + sendingContext.recipient + " URI: " + sendingContext.messageUri + " attempt: " + sendingContext.attempt);
			sendingQueue.send(sendingContext);

			getContentResolver().update(sendingContext.queueUri, new ContentValuesBuilder().putInteger("sending", 1).values, null, null);
		}
	}

	protected String getSendViaSelection() {
		return "send_via = ?";
	}

	protected String[] getSendViaArgs() {
		return new String[] { getSendVia() };
	}

	/**
	 * Walks queue rows for this method in provider order and returns the first eligible one, or
	 * null. Rows whose SMS record no longer exists are deleted and skipped. Reaching a row still
	 * marked sending before any eligible row ends the search with null, so a second message is not
	 * started while one is outstanding.
	 */
	private SendingContext findNextSendingContext() {
		Cursor cursor = getContentResolver().query(SendingQueue.contentUri, null, getSendViaSelection(), getSendViaArgs(), null);

        if (cursor == null)
            return null;

        try {
			int idCol = cursor.getColumnIndexOrThrow("_id");
			int smsIdCol = cursor.getColumnIndexOrThrow("sms_id");
			int attemptsCol = cursor.getColumnIndexOrThrow("attempts");
			int failedCol = cursor.getColumnIndexOrThrow("failed_yn");
			int retryCol = cursor.getColumnIndexOrThrow("can_retry_yn");
			int sendViaCol = cursor.getColumnIndexOrThrow("send_via");
			int sendingCol = cursor.getColumnIndexOrThrow("sending");

			// recipient is not reset for each row, so when the message query returns a null cursor
			// the previous row's address is carried over, while message and threadId fall back to
			// null and -1.
			String recipient = null;
			String message;
			long threadId;
			while (cursor.moveToNext()) {
				long id = cursor.getLong(idCol);
				long smsId = cursor.getLong(smsIdCol);
				int attempts = cursor.getInt(attemptsCol);
				boolean failed = "Y".equals(cursor.getString(failedCol));
				boolean canRetryAgain = "Y".equals(cursor.getString(retryCol));
				boolean sending = cursor.getInt(sendingCol) == 1 ? true : false;
				String sendVia = cursor.getString(sendViaCol);

				Uri messageUri = ContentUris.appendId(Sms.CONTENT_URI.buildUpon(), smsId).build();

				threadId = -1;
				message = null;
				Cursor messageCursor = getContentResolver().query(messageUri, new String[] { Sms._ID, Sms.ADDRESS, Sms.THREAD_ID, Sms.BODY }, null, null, null);
				if (messageCursor != null) {
					try {
						if (messageCursor.moveToFirst()) {
							recipient = messageCursor.getString(messageCursor.getColumnIndexOrThrow(Sms.ADDRESS));
							threadId = messageCursor.getLong(messageCursor.getColumnIndexOrThrow(Sms.THREAD_ID));
							message = messageCursor.getString(messageCursor.getColumnIndexOrThrow(Sms.BODY));
						} else {
								/*
								 * No message for this sending queue entry, so
								 * remove it from the queue.
								 */
							Uri uri = ContentUris.appendId(SendingQueue.contentUri.buildUpon(), id).build();
							getContentResolver().delete(uri, null, null);
							continue;
						}
					} finally {
						messageCursor.close();
					}
				}

				// This check comes after the message lookup, so an orphaned row is still deleted
				// while another send is pending.
				if (sending) {
					return null;

				}


				// A row that has not failed is picked when the sender is enabled or available; a
				// failed row is picked again only if it is marked retryable and the sender is
				// available. Failed rows with can_retry_yn "N" stay in the queue but are never
				// picked.
				if (!failed && (sendingQueue.isEnabled() || sendingQueue.isAvailable())
						|| canRetryAgain && sendingQueue.isAvailable()) {
					Uri uri = ContentUris.appendId(SendingQueue.contentUri.buildUpon(), id).build();
					return new SendingContext(recipient, messageUri, uri, threadId, message, attempts, sendVia);
				}
			}


		} finally {
			cursor.close();
		}

		return null;
	}

	/**
	 * Stores the attempt count plus one and clears the sending flag, so a row marked retryable
	 * becomes selectable again in findNextSendingContext.
	 */
	private void markSendFailed(SendResult result, int currentAttempts, boolean canRetryAgain, Uri queueUri) {

		ContentValues values = new ContentValues();
		values.put("failed_yn", "Y");
		values.put("failure_reason", result.message);
		values.put("attempts", currentAttempts + 1);
		values.put("can_retry_yn", canRetryAgain ? "Y" : "N");
		values.put("sending", 0);
		getContentResolver().update(queueUri, values, null, null);
	}

    /**
     * Applies a result to the queue row named in the context: code 1 means sent, 2 a final
     * failure, 3 a failure that may be retried. maxCarrierAttempts is not read; the retry limit is
     * the constant in case 3. Each path past the null check releases the send lock.
     */
    final void handleSendResult(SendResult result, SendingContext sendingContext, int maxCarrierAttempts) {

		if (sendingContext == null) {
			Log.w("TorneNix", "missing SendingContext");
			return;
		}

		// The queue row must still exist with the same SMS id; if it is gone, the result belongs
		// to an entry that was already finished or removed.
		Cursor sendingExistsCursor = getContentResolver().query(SendingQueue.contentUri, new String[] { "_id" }, "_id = "
				+ ContentUris.parseId(sendingContext.queueUri) + " and sms_id = " + ContentUris.parseId(sendingContext.messageUri), null, null);
		try {
			if (sendingExistsCursor == null || !sendingExistsCursor.moveToFirst()) {
				Logger2.debug("TorneNix", sendingContext + " refers to a message is no longer on the sending queue");

				if (result.code != 1) {
					/*
					 * The queue entry is already gone: a failure still marks the
					 * message as failed, a success is ignored.
					 */
					Uri messageUri = sendingContext.messageUri;
					Logger2.debug("TorneNix", "Marking message " + messageUri + " as failed");
					SmsMessages.moveToFolder(this, messageUri, Sms.MESSAGE_TYPE_FAILED);
				} else
					Logger2.debug("TorneNix", "Ignoring success response for " + sendingContext + " because the message is most likely marked as sent anyway");
				releaseSendLock(sendingContext);
				return;
			}

			Uri messageUri = sendingContext.messageUri;
			Uri queueUri = sendingContext.queueUri;
			String message = sendingContext.message;
			int currentAttempts = sendingContext.attempt;
			switch (result.code) {
                case 1:
                    // Deleting the queue row ends the message's stay in the queue; the sound plays
                    // only when a row was actually removed and the progress indicator setting is
                    // off, so a repeated success for the same row stays silent.
                    int deletedCount = getContentResolver().delete(queueUri, null, null);
                    if (deletedCount > 0 && !ChompPrefs.isSendingIndicatorProgress(this)) {
                        SendingSoundPlayerService.playSentSound(this);
                    }
                    SmsMessages.moveToFolder(this, messageUri, Sms.MESSAGE_TYPE_SENT);
                    Logger2.debug("TorneNix", "Successfully sent message " + messageUri + " text: '" + message + "'");
                    // Queues the next send for this method as a new job; the lock held for this
                    // message is released at the end of this method.
                    startSendingByMethod(this, getSendVia());
                    break;

                case 2:
                    markSendFailed(result, currentAttempts, false, queueUri);
                    SmsMessages.moveToFolder(this, messageUri, Sms.MESSAGE_TYPE_FAILED);
                    Logger2.debug("TorneNix", "Failed to send message " + messageUri + " text: '" + message + "', canRetryAgain false, attempts " + currentAttempts);
                    SmsService.requestUpdate(this);
                    break;

                case 3:
                    // currentAttempts is the count before this try. Trace: the first send has 0, a
                    // failure stores 1 with retry "Y"; failures at 1 and 2 store 2 and 3 with "Y";
                    // a failure at 3 stores 4 with "N" and moves the message to the failed folder.
                    // No next send is queued here, so a retry waits for another trigger.
                    boolean canRetryAgain = currentAttempts < 3;
                    markSendFailed(result, currentAttempts, canRetryAgain, queueUri);
                    if (!canRetryAgain) {
                        SmsMessages.moveToFolder(this, messageUri, Sms.MESSAGE_TYPE_FAILED);
                    }
                    Logger2.debug("TorneNix", "Failed to send message " + messageUri + " text: '" + message + "', canRetryAgain " + canRetryAgain + ", attempts "
                            + currentAttempts + ", reason: " + result.message);
                    break;
            }

		} finally {
			Util.closeQuietly(sendingExistsCursor);
		}

		releaseSendLock(sendingContext);
	}

	/**
	 * A context parcelled under "sendingContext" is used when present, otherwise one is built from
	 * the intent's extras; the class loader is set first so the app's parcelable class can be
	 * unmarshalled.
	 */
	final SendingContext getSendingContext(Intent intent) {
		intent.setExtrasClassLoader(getClassLoader());
		Bundle extras = intent.getExtras();
		SendingContext sendingContext = extras.containsKey("sendingContext") ? (SendingContext) intent.getParcelableExtra("sendingContext") : new SendingContext(intent);
		return sendingContext;
	}
}
