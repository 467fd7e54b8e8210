/*
 * Handles outgoing SendReq messages and the delivery and read reports that refer to them.
 * processOutgoing, reached through reflective dispatch, sets the From address, can simulate
 * failures on debug builds, and hands the request to the sender, which calls back the SendConf
 * overload of processIncoming. On an OK status the message gets its m_id, moves to Sent and leaves
 * the queue. Otherwise resp_st is stored and scheduleRetry decides, writing a pending-message row
 * through enqueueRetry when retries run out. DeliveryInd and ReadRecInd are saved to the inbox and
 * attached to the thread of the SendReq with the same message id.
 */
package com.p1.tornenix.mms.send;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.ReadRecInd;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.sms.SendingSoundPlayerService;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentResolverHelper;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.Util;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class SendProcessor extends MmsSendRetryHandler {
    @Override
    public final boolean accepts(GenericPdu pdu) {
        // Reflective dispatch finds a processOutgoing overload only for SendReq, and two-argument
        // processIncoming overloads only for DeliveryInd and ReadRecInd; other accepted types hit
        // NoSuchMethodException.
        return pdu instanceof SendReq || pdu instanceof SendConf || pdu instanceof DeliveryInd || pdu instanceof ReadRecInd;
    }
    
    @Override
    public final void enqueueRetry(Uri message, int oldRetryIndex, GenericPdu pdu, ContentResolver contentResolver, Context context) {
        try {
            long timeMillis = System.currentTimeMillis();
            contentResolver.insert(Telephony.MmsSms.PendingMessages.CONTENT_URI,
                new ContentValuesBuilder()
                    .putInteger("proto_type", 1)
                    .putLong("msg_id", ContentUris.parseId(message))
                    .putInteger("msg_type", pdu != null ? pdu.getMessageType() : -1)
                    .putInteger("err_type", 10)
                    .putInteger("retry_index", oldRetryIndex)
                    .putLong("last_try", timeMillis)
                    .values
            );
        } catch (UnsupportedOperationException e) {
            Log.e("TorneNix", e.getMessage(), e);
        }
    }

    public final void processOutgoing(MmsSender sender, Context context, Uri queueMessage, Uri message, int oldRetryIndex, SendReq sendReq) {
        context.getContentResolver();
        PduPersister.getPduPersister(context.getApplicationContext());

        try {
            Logger2.debug("TorneNix", "Attempt " + oldRetryIndex + " Sending MMS " + message);
            
            Logger2.debug("TorneNix", "Destination address: " + EncodedStringValue.concat(sendReq.getTo()));

            // From is set only when a phone number is known.
            String temp = MmsUtils.getPhoneNumber(context);
            if (!TextUtils.isEmpty(temp)) {
                sendReq.setFrom(new EncodedStringValue(temp));
            }

            if (TorneNix.debugBuild && ChompPrefs.isDebugMmsIoFailure(context)) {
                throw new IOException("test IO failure");
            }

            getFakeErrorResponse(context);
            // A fake error skips the network: processIncoming is called with no SendConf, which
            // schedules a retry with status 0.
            if (hasFakeErrorResponse(context)) {
                processIncoming(
                    context, queueMessage, message, oldRetryIndex, sendReq, null
                );
                return;
            }
            sender.sendSendReq(sendReq, queueMessage, message, oldRetryIndex);
        } catch (Throwable e) {
            Logger2.warn("TorneNix", "Failed to send MMS " + message +" due to %s", e);
            handleFailure(context, queueMessage, message, oldRetryIndex, sendReq);
        }
    }

    public final void processIncoming(Context context, Uri queueMessage, Uri message, int oldRetryIndex, SendReq sendReq, SendConf sendConf) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            PduPersister persister = PduPersister.getPduPersister(context.getApplicationContext());

            // Starts as the fake code, which is used only while faking; otherwise the server's
            // status replaces it.
            int responseStatus = getFakeErrorResponse(context);
            boolean faking = hasFakeErrorResponse(context);
            if (faking) {
                Logger2.debug("TorneNix", "Faking status response code " + responseStatus);
            }

            // With no SendConf, the retry uses status 0 and ignores any fake code.
            if (sendConf == null) {
                Logger2.debug("TorneNix", "No SendConf response PDU returned");
                scheduleRetry(context, message, queueMessage, oldRetryIndex, 0, sendReq);
            } else {
                responseStatus = !faking ? sendConf.getResponseStatus() : responseStatus;
                // A non-OK status is written to resp_st and passed to scheduleRetry, which gives
                // up at once if MmsService has an error message for it.
                if (responseStatus != PduHeaders.RESPONSE_STATUS_OK) {
                    Logger2.debug("TorneNix", "Failed to send MMS, response code: " + responseStatus);

                    ContentValuesBuilder values = new ContentValuesBuilder().putInteger("resp_st", responseStatus);
                    ContentResolverHelper.update(contentResolver, message, values.values);

                    scheduleRetry(context, message, queueMessage, oldRetryIndex, responseStatus, sendReq);
                } else {
                    // Move on to sent on success.
                    ContentResolverHelper.update(contentResolver, message,
                        new ContentValuesBuilder().putString("m_id", PduPersister.toIsoString(sendConf.getMessageId())).values);

                    // If move throws MmsException, the catch below schedules a retry, although
                    // m_id has already been written.
                    persister.move(message, Telephony.Mms.Sent.CONTENT_URI);
                    Logger2.debug("TorneNix", "Sent MMS " + message + " successfully. " + queueMessage);
                    // The queue entry is deleted only after the move succeeds.
                    ContentResolverHelper.delete(contentResolver, queueMessage);
                    SendingSoundPlayerService.playSendingSound(context);
                }
            }
        } catch (MmsException e) {
            Logger2.warn("TorneNix", "Failed to send MMS " + message +" due to %s", e);
            handleFailure(context, queueMessage, message, oldRetryIndex, sendReq);
        }
    }

    public final void processIncoming(Context context, DeliveryInd deliveryInd) {
        ContentResolver contentResolver = context.getContentResolver();
        // Message id bytes are decoded with the platform default charset; a null id throws, and
        // the reflective dispatcher logs it when called through it.
        String messageId = new String(deliveryInd.getMessageId());
        storeInThread(context, deliveryInd, contentResolver, findThreadId(contentResolver, messageId));
    }
    
    public final void processIncoming(Context context, ReadRecInd readRecInd) {
        ContentResolver contentResolver = context.getContentResolver();
        String messageId = new String(readRecInd.getMessageId());
        storeInThread(context, readRecInd, contentResolver, findThreadId(contentResolver, messageId));
    }

    /**
     * Looks up the SendReq row with this m_id; returns -1 when the cursor is null or the match
     * count is not exactly one.
     */
    private static long findThreadId(ContentResolver contentResolver, String messageId) {
        long threadId = -1L;
    
        Cursor cursor = contentResolver.query(
            Telephony.Mms.CONTENT_URI,
            new String[]{"thread_id"},
            "m_id = ? AND m_type = ?",
            new String[]{
                messageId,
                Long.toString(PduHeaders.MESSAGE_TYPE_SEND_REQ)
            },
            null       
        );

        if (cursor != null) {
            try {
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    threadId = cursor.getLong(0);
                }
            } finally {
                Util.closeQuietly(cursor);
            }
        }

        return threadId;
    }

    private void storeInThread(Context context, GenericPdu pdu, ContentResolver contentResolver, long threadId) {
        if (threadId == -1L) {
            Logger2.debug("TorneNix", "No SendReq was found for this " + pdu.getClass());
        } else {
            // The report is persisted into the inbox, and the new row's thread_id is set to the
            // SendReq's thread, so it joins that conversation.
            ContentResolverHelper.update(
                contentResolver, 
                MmsUtils.persistPdu(
                    PduPersister.getPduPersister(context.getApplicationContext()), pdu, Telephony.Mms.Inbox.CONTENT_URI
                ),
                new ContentValuesBuilder().putLong("thread_id", threadId).values
            );
        }
    }
}
