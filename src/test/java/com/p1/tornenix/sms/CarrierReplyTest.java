/*
 * Sends replies through TextQueueService and reads what reached Robolectric's SmsManager and the
 * telephony store. queueReply queues a text and drains the jobs. carrierReports fires one of the
 * PendingIntents given to the SMS manager and runs the receivers and jobs it sets off. readInt
 * reads a column of the single stored message. Each test chains these steps and checks the
 * message's type or status between them.
 */
package com.p1.tornenix.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.p1.tornenix.host.JobRunner;
import com.tornenix.ChompPrefs;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostStores;

/**
 * A reply queued from quick reply goes out through the phone's carrier; the carrier's sent result
 * moves it to the sent folder, and its delivery report sets its status.
 */
@RunWith(HostRunner.class)
public class CarrierReplyTest {

    private Application app;

    @Before
    public void phoneWithSmsService() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        // Grants the app both reading and sending of SMS before the SMS service is registered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
        HostStores.registerSmsService();
    }

    @Test
    public void queuedReplyIsSentThroughTheCarrierAndMovedToSent() throws Exception {
        ShadowSmsManager.TextMultipartParams sent = queueReply("5551234", "On my way");
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals(Collections.singletonList("On my way"), sent.getParts());
        // Until the carrier answers, the stored message keeps the queued type.
        assertEquals(Telephony.Sms.MESSAGE_TYPE_QUEUED, readInt(Telephony.Sms.TYPE));

        // Firing the sent intent with RESULT_OK and no extras plays a successful send, after which
        // the message has the sent type.
        carrierReports(sent.getSentIntents().get(0), null);
        assertEquals(Telephony.Sms.MESSAGE_TYPE_SENT, readInt(Telephony.Sms.TYPE));
    }

    @Test
    public void deliveryReportCompletesTheStatus() throws Exception {
        // With delivery reports switched on, the status stays pending after the sent result until
        // the report comes in.
        ChompPrefs.setDeliveryReportsEnabled(app, true);
        ShadowSmsManager.TextMultipartParams sent = queueReply("+15551234567", "Arrived?");
        carrierReports(sent.getSentIntents().get(0), null);
        assertEquals(Telephony.Sms.STATUS_PENDING, readInt(Telephony.Sms.STATUS));

        // A GSM SMS-STATUS-REPORT for the message, status 0: received by the recipient.
        byte[] report = HostStores.hex("0006010B915155214365F7523021314255005230213142550000");
        // The report reaches the app as the pdu and format extras that are filled into the
        // delivery intent.
        carrierReports(sent.getDeliveryIntents().get(0), new Intent().putExtra("pdu", report).putExtra("format", "3gpp"));
        assertEquals(Telephony.Sms.STATUS_COMPLETE, readInt(Telephony.Sms.STATUS));
    }

    @Test
    public void replyDeletedWhileSendingDoesNotHoldUpTheNext() throws Exception {
        ShadowSmsManager.TextMultipartParams first = queueReply("5551234", "On my way");
        // The user deletes the reply while the carrier still has it, and writes another.
        app.getContentResolver().delete(Telephony.Sms.CONTENT_URI, null, null);
        TextQueueService.queue(app, "5551234", "Running late", -1, "carrier");
        // This reply is queued while the first still has no sent result.
        JobRunner.runPending();

        // Only now does the deleted message's sent result arrive.
        carrierReports(first.getSentIntents().get(0), null);
        TextQueueService.queue(app, "5551234", "Sorry", -1, "carrier");
        JobRunner.runPending();
        // The carrier's last text is Running late. So the reply queued behind the deleted one did
        // go out once that one's result came in.
        assertEquals(Collections.singletonList("Running late"),
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
    }

    /** Queues the reply as quick reply does and lets the jobs run; returns what the carrier got. */
    private ShadowSmsManager.TextMultipartParams queueReply(String number, String text) throws Exception {
        TextQueueService.queue(app, number, text, -1, "carrier");
        JobRunner.runPending();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // Only the first part is compared here. The caller checks the full part list where it
        // matters.
        assertEquals(text, sent.getParts().get(0));
        return sent;
    }

    /** The SMS manager fires a result PendingIntent; the app's receivers and jobs run. */
    private void carrierReports(PendingIntent result, Intent fillIn) throws Exception {
        // RESULT_OK is the result code the receivers see. fillIn adds extras such as a delivery
        // report, or adds nothing when it is null.
        result.send(app, Activity.RESULT_OK, fillIn);
        // The looper runs the receivers first, and then any work they enqueued is drained from the
        // job queue.
        shadowOf(Looper.getMainLooper()).idle();
        JobRunner.runPending();
    }

    /** The column of the one message in the store. */
    private int readInt(String column) {
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {column}, null, null, null)) {
            // Requires exactly one stored message, so a send that duplicated the row fails here.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
