/*
 * Robolectric tests of the quick reply popup, driven by an SMS PDU delivered through the host SMS
 * service. The setup registers the host stores, makes the app a ready user, and then registers the
 * SMS service. The first test follows one text from the popup to a sent reply and checks that the
 * received text is marked read. The second test feeds the open popup a second intent for the app's
 * own team message and checks that the call button is disabled on that message's screen.
 */
package com.p1.tornenix.activities.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.p1.tornenix.StartApp;
import com.p1.tornenix.host.JobRunner;
import com.tornenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostRunner;
import host.HostStores;

/**
 * A text arriving at the phone pops up quick reply with it; a reply typed there and sent is
 * queued and goes out through the carrier to the sender, and the received text counts as read.
 */
@RunWith(HostRunner.class)
public class QuickReplyTest {

    /** GSM SMS-DELIVER from +15551234567, 7-bit text "Are you coming?". */
    private static final String PDU = "00040B915155214365F70000521010210000000F417919947FD741E3773BED3EFF00";

    private Application app;

    @Before
    public void defaultSmsApp() {
        // The stores and the SMS service are set up in this order, and the app is made a ready
        // user between them, before any PDU is delivered.
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        StartApp.becomeReadyUser(app);
        HostStores.registerSmsService();
    }

    @Test
    public void incomingTextShowsAndTypedReplyIsSent() throws Exception {
        // Delivery starts the popup as an activity; it is read from the started-activity queue.
        HostStores.deliverSms(PDU);

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickReply.class.getName(), popup.getComponent().getClassName());
        QuickReply quickReply = Robolectric.buildActivity(QuickReply.class, popup).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the sliding container is the view for the delivered message.
        QuickReplyMessage message = (QuickReplyMessage) quickReply.slidingContainer.getChildAt(0);
        assertEquals("Are you coming?", message.getMessageText().getText().toString());

        // The reply is typed into the first message's own reply field.
        message.getReplyField().append("On my way");
        shadowOf(Looper.getMainLooper()).idle();
        quickReply.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is queued as a job, so it is only sent once the pending jobs run.
        JobRunner.runPending();

        assertTrue(quickReply.isFinishing());
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        // The inbox is queried by the sender's address; a READ value of 1 means the text was
        // marked read when the reply was sent.
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[] {Telephony.Sms.READ}, Telephony.Sms.ADDRESS + " = ?", new String[] {"+15551234567"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void theTeamsMessageAfterATextOffersNoCallToItsSender() throws Exception {
        HostStores.deliverSms(PDU);
        Intent popup = shadowOf(app).getNextStartedActivity();
        ActivityController<QuickReply> controller = Robolectric.buildActivity(QuickReply.class, popup).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the app's own message, as its team thread holds it
        ContentValues welcome = new ContentValues();
        welcome.put(Telephony.Sms.ADDRESS, "+9999999998");
        welcome.put(Telephony.Sms.BODY, "Welcome");
        Uri uri = app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, welcome);
        long threadId;
        // The thread id is read back from the inserted row, so the intent carries the thread the
        // store assigned.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[] {Telephony.Sms.THREAD_ID}, null, null, null)) {
            cursor.moveToFirst();
            threadId = cursor.getLong(0);
        }
        // newIntent hands the second message to the popup already open, rather than starting
        // another one.
        controller.newIntent(QuickReply.createIntent(app, uri, ContentUris.parseId(uri), threadId, "+9999999998", "Welcome", 0, -1));
        QuickReply quickReply = controller.get();
        // Screen 1 is the second message, the one just added after the text.
        quickReply.showScreen(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(quickReply.findViewById(R.id.call_button).isEnabled());
    }
}
