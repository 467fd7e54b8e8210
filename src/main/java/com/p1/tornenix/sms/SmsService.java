/*
 * Each static entry point builds a job intent carrying one operation code plus its extras, and
 * enqueueForService queues it. onHandleWork later runs every intent through a fresh
 * SmsOperationHandler. Several public methods queue the same code: startSmsService, requestUpdate,
 * refresh and refreshState all queue operation 4. Extras use fixed keys: "Parameter" for a thread
 * id or message Uri string, "pdus" or "pdu" with "format" for raw PDUs, and "teamMessage" for the
 * app's own text.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.util.Base64;

/**
 * The app's SMS job service (job 9). Each entry point queues one SmsOperationHandler operation,
 * which the service runs on its worker thread, the same handler IncomingSmsService uses for
 * received messages.
 */
public class SmsService extends BaseService {

    // Operation codes of SmsOperationHandler.
    private static final int OPERATION_RECEIVED = 1;
    /**
     * These values have to match the codes SmsOperationHandler acts on; copies kept elsewhere,
     * such as SmsDeliveredReceiver's 16, must agree as well.
     */
    private static final int OPERATION_REFRESH_AFTER_SEND = 3;
    private static final int OPERATION_PURGE_AND_REFRESH = 4;
    private static final int OPERATION_MARK_THREAD_READ = 7;
    private static final int OPERATION_MARK_READ = 12;
    private static final int OPERATION_UPDATE_STATUS = 16;
    private static final int OPERATION_REPEAT_NOTIFICATION = 18;
    private static final int OPERATION_LOCK = 20;
    private static final int OPERATION_UNLOCK = 21;
    private static final int OPERATION_WELCOME_MESSAGE = 22;
    private static final int OPERATION_SYSTEM_MESSAGE = 24;

    /**
     * Every entry point goes through here, so every intent targets SmsService.
     */
    private static Intent createIntent(Context context, int operation) {
        return createJobIntent(context, operation, SmsService.class);
    }

    /**
     * Called at every start and once setup is done: puts the welcome message into the inbox when
     * that is still due and the app is the default SMS app.
     */
    public static void start(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_WELCOME_MESSAGE));
    }

    /**
     * After conversations were deleted: drops scheduled messages whose message is gone and
     * refreshes widgets and notifications.
     */
    public static void startSmsService(Context context) {
        // Queues operation 4 with no extras, exactly like requestUpdate, refresh and refreshState.
        enqueueForService(context, createIntent(context, OPERATION_PURGE_AND_REFRESH));
    }

    /** Refreshes widgets and notifications after messages changed, for example a failed send. */
    public static void requestUpdate(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_PURGE_AND_REFRESH));
    }

    public static void refresh(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_PURGE_AND_REFRESH));
    }

    /** After an MMS was downloaded and stored. */
    public static void refreshState(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_PURGE_AND_REFRESH));
    }

    /** A failed message went back to the outbox: its failure notification goes. */
    public static void scheduleSend(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_REFRESH_AFTER_SEND));
    }

    /** Sets up the repeating checks for unread messages (repeat notifications). */
    public static void scheduleChecks(Context context) {
        enqueueForService(context, createIntent(context, OPERATION_REPEAT_NOTIFICATION));
    }

    /** Marks every message of the thread read and removes its notification. */
    public static void markThreadRead(Context context, long threadId) {
        Intent intent = createIntent(context, OPERATION_MARK_THREAD_READ);
        // Stored as a long under "Parameter", the same key other operations use for a message Uri
        // string.
        intent.putExtra("Parameter", threadId);
        enqueueForService(context, intent);
    }

    public static void markThreadAsRead(Context context, long threadId) {
        // Same as markThreadRead.
        markThreadRead(context, threadId);
    }

    /**
     * Quick reply is done with the message shown (replied to, forwarded or dismissed): marks it
     * read.
     */
    public static void send(Context context, Uri messageUri) {
        Intent intent = createIntent(context, OPERATION_MARK_READ);
        // The Uri travels as a string in "Parameter", not as the intent's data.
        intent.putExtra("Parameter", messageUri.toString());
        enqueueForService(context, intent);
    }

    /** Puts a message from the app itself into the inbox. */
    public static void showSystemMessage(Context context, String message) {
        Intent intent = createIntent(context, OPERATION_SYSTEM_MESSAGE);
        intent.putExtra("teamMessage", message);
        enqueueForService(context, intent);
    }

    public static void showMessage(Context context, String message) {
        showSystemMessage(context, message);
    }

    /** Debug: receives a made-up SMS as if the network had delivered it. */
    public static void runTest(Context context) {
        Intent intent = createIntent(context, OPERATION_RECEIVED);
        // Unlike handleServiceKeys, no "pdus" extra is set; only this flag marks the request.
        intent.putExtra("debug_simulated", true);
        enqueueForService(context, intent);
    }

    public static void runImmediateTest(Context context) {
        runTest(context);
    }

    /** Debug: receives the Base64 SMS PDU as if the network had delivered it. */
    public static void processTestPdu(Context context, String base64Pdu) {
        // Reuses the batch path with a one-element array.
        handleServiceKeys(context, new String[] { base64Pdu });
    }

    /**
     * Debug: takes the Base64 PDU as the status report for the newest sent message.
     */
    public static void processFollowUpPdu(Context context, String base64Pdu) {
        Intent intent = createIntent(context, OPERATION_UPDATE_STATUS);
        // Uses the Sent table Uri as the intent data where SmsDeliveredReceiver passes a single
        // message's Uri.
        intent.setData(Telephony.Sms.Sent.CONTENT_URI);
        // Base64.decode throws IllegalArgumentException on malformed input, so a bad string fails
        // in the caller before anything is queued.
        intent.putExtra("pdu", Base64.decode(base64Pdu, Base64.DEFAULT));
        intent.putExtra("format", "3gpp");
        enqueueForService(context, intent);
    }

    /** Receives each Base64 SMS PDU as a message of its own. */
    public static void handleServiceKeys(Context context, String[] base64Pdus) {
        // One job per PDU, so the parts of a multipart message given as separate entries arrive as
        // separate messages; an empty array queues nothing.
        for (String base64Pdu : base64Pdus) {
            Intent intent = createIntent(context, OPERATION_RECEIVED);
            // Wrapped as a one-element Object array of byte[] under "pdus", the shape the platform
            // uses for received SMS broadcasts, with format "3gpp".
            intent.putExtra("pdus", new Object[] { Base64.decode(base64Pdu, Base64.DEFAULT) });
            intent.putExtra("format", "3gpp");
            enqueueForService(context, intent);
        }
    }

    /** Locks or unlocks the message; deleting its thread keeps a locked message unless asked not to. */
    public static void setLocked(Context context, Uri messageUri, boolean locked) {
        // One Uri, two opposite codes: the boolean chooses 20 or 21.
        Intent intent = createIntent(context, locked ? OPERATION_LOCK : OPERATION_UNLOCK);
        intent.putExtra("Parameter", messageUri.toString());
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A new handler for each intent, so no handler state carries over from one job to the
        // next.
        new SmsOperationHandler(this).handleOperation(intent);
    }
}
