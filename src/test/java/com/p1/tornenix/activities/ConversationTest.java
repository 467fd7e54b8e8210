/*
 * Drives the conversation screen from start to finish on a simulated phone. Setup puts one
 * received message in the SMS store and records the thread id the store gave it. Each test then
 * opens that thread the way a user would (launcher, thread list, tap) and checks sending, draft
 * keeping, keyboard focus or emoji spans. The query helpers read the type, read flag and row count
 * for that thread straight from the Telephony provider. After each user action, StartApp.settle
 * and JobRunner.runPending are called so that queued work finishes before anything is asserted.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Telephony;
import android.text.Spanned;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.p1.tornenix.StartApp;
import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.util.emoji.EmojiSpan;
import com.p1.tornenix.views.Message;
import com.p1.tornenix.views.MessageField;
import com.tornenix.ResourceIds;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostRunner;
import host.HostStores;

/**
 * A conversation opened from the list is marked read, the typed text goes out through the carrier,
 * and text left unsent is kept as the thread's draft, back in the field when the thread is opened
 * again.
 */
@RunWith(HostRunner.class)
public class ConversationTest {

    private Application app;
    /**
     * Thread id the provider assigned to the seeded message. openFromList finds the row by it, and
     * the query helpers filter on it.
     */
    private long threadId;

    @Before
    public void readyPhoneWithOneConversation() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        // What the user did before: the app is the default SMS app and has its permissions.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_SMS, app.getPackageName(), Process.myUserHandle());
        StartApp.becomeReadyUser(app);
        HostStores.registerSmsService();

        ContentValues received = new ContentValues();
        received.put(Telephony.Sms.ADDRESS, "5551234");
        received.put(Telephony.Sms.BODY, "Are you coming?");
        // The insert returns the new row's Uri. Querying that Uri for THREAD_ID gives the thread
        // the provider filed the address under.
        Uri message = app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, received);
        try (Cursor cursor = app.getContentResolver().query(message, new String[] {Telephony.Sms.THREAD_ID}, null, null, null)) {
            // The moveToFirst result is not checked. If the insert made no row, getLong throws and
            // every test fails in setup.
            cursor.moveToFirst();
            threadId = cursor.getLong(0);
        }
    }

    @Test
    public void typedMessageIsSentAndUnsentTextIsKeptAsDraft() throws Exception {
        ActivityController<Conversation> conversation = openFromList();
        MessageField field = conversation.get().findViewById(ResourceIds.Id.message_field);
        field.setText("On my way");
        conversation.get().findViewById(ResourceIds.Id.send_button).performClick();
        // Both the main looper and the pending jobs are drained before the send is checked, so the
        // SmsManager shadow has seen whatever the click started.
        StartApp.settle();
        JobRunner.runPending();

        // The send is read from the multipart record even for short text. A single part is
        // expected, holding exactly the typed string.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals(Collections.singletonList("On my way"), sent.getParts());
        // The carrier reports it sent: it moves to the sent folder.
        sent.getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
        StartApp.settle();
        JobRunner.runPending();
        assertEquals(Telephony.Sms.MESSAGE_TYPE_SENT, typeOf("On my way"));
        // Two rows: the seeded received message and the one just sent.
        assertEquals(2, messagesInThread());
        // The received message now has read 1, because it was opened through the list.
        assertEquals(1, readOfReceivedMessage());
        assertEquals("", field.getText().toString());

        // Text left unsent when the screen is left is back when the thread is opened again.
        field.setText("See you at 8");
        // The screen is torn down completely before reopening, so the text can only come back if
        // it was kept when the screen was left.
        conversation.pause().stop().destroy();
        conversation = openFromList();
        field = conversation.get().findViewById(ResourceIds.Id.message_field);
        assertEquals("See you at 8", field.getText().toString());
        // Still two rows: keeping the draft adds no SMS row of any type to this thread.
        assertEquals(2, messagesInThread());
    }

    @Test
    public void aTapOnTheMessageFieldFocusesItAndAsksForTheKeyboard() {
        // After a tap, a phone is in touch mode: only a field focusable in touch mode takes focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Conversation conversation = openFromList().get();
        MessageField field = conversation.findViewById(ResourceIds.Id.message_field);
        long now = SystemClock.uptimeMillis();
        // A DOWN at the point (10, 10) and an UP 50 ms later at the same point make a plain tap,
        // not a drag or a long press.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        StartApp.settle();

        assertTrue(field.isInTouchMode());
        assertTrue(field.isFocused());
        // The InputMethodManager shadow reports whether the soft keyboard was asked to show after
        // the tap.
        assertTrue(shadowOf(conversation.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void anEmojiInAReceivedMessageIsShownAsThatEmojiAlone() {
        // A letter with a variation selector before the emoji, as some keyboards type it.
        String body = "Ok\uFE0F \uD83D\uDE00 see you";
        ContentValues received = new ContentValues();
        received.put(Telephony.Sms.ADDRESS, "5551234");
        received.put(Telephony.Sms.BODY, body);
        app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, received);
        ListView list = openFromList().get().getMessageList();

        // The list also holds the setup's message, so the row is picked by its body text. If no
        // row matches, shown stays null and getSpans throws.
        Spanned shown = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Message && body.equals(((Message)list.getChildAt(i)).bodyText.getText().toString())) {
                shown = (Spanned)((Message)list.getChildAt(i)).bodyText.getText();
            }
        }
        EmojiSpan[] emojis = shown.getSpans(0, shown.length(), EmojiSpan.class);
        // Exactly one span: the selector after the letter must not get a span of its own.
        assertEquals(1, emojis.length);
        assertEquals(4, shown.getSpanStart(emojis[0]));
        assertEquals(6, shown.getSpanEnd(emojis[0]));
    }

    /** Starts the app, taps the conversation in the list and opens what the tap starts. */
    private ActivityController<Conversation> openFromList() {
        // Same intent a launcher sends, so MainActivity starts as it does from the home screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        ListView threads = Robolectric.buildActivity(MainActivity.class, launch).setup().get()
                .findViewById(android.R.id.list);
        StartApp.settle();
        // There is no upper bound. The loop relies on the seeded thread being listed, and it stops
        // at the row whose item id equals threadId.
        int position = 0;
        while (threads.getAdapter().getItemId(position) != threadId) {
            position++;
        }
        // The tap is passed with the thread id as the row id, as a real click would be.
        threads.performItemClick(null, position, threadId);
        // Robolectric only records the started intent. The intent is checked to name Conversation,
        // and the screen is then built from that exact intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), open.getComponent().getClassName());
        ActivityController<Conversation> conversation = Robolectric.buildActivity(Conversation.class, open).setup();
        StartApp.settle();
        return conversation;
    }

    /**
     * Reads the type of the first row with this body, so the bodies a test checks must be unique
     * in the store.
     */
    private int typeOf(String body) {
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {Telephony.Sms.TYPE},
                Telephony.Sms.BODY + " = ?", new String[] {body}, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private int readOfReceivedMessage() {
        // The thread id is a long joined into the selection, so no selection args are needed. The
        // first inbox row is the seeded message in the test that calls this.
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, new String[] {Telephony.Sms.READ},
                Telephony.Sms.THREAD_ID + " = " + threadId, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private int messagesInThread() {
        // The projection is null because only the row count is used.
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null,
                Telephony.Sms.THREAD_ID + " = " + threadId, null, null)) {
            return cursor.getCount();
        }
    }
}
