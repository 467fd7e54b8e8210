/*
 * Inserts one received SMS into the telephony provider set up by HostStores. It then reads the
 * message back through the conversation URI with MessageAdapter's projection, binds it into a row
 * view as a list would, and builds the details dialog with MessageDetailsBuilder. Each detail's
 * heading and value are collected into a map to check the message type, the sender and the
 * received date.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mms.ui.MessageItem;
import com.p1.tornenix.adapter.MessageAdapter;
import com.p1.tornenix.views.Message;
import com.p1.tornenix.views.MessageDetails;
import com.tornenix.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import host.HostStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A received SMS bound to its conversation row, and the details dialog built for it.
 */
@RunWith(HostRunner.class)
public class MessageDetailsBuilderTest {

    @Test
    public void receivedSmsShowsInItsRowAndItsDetailsGiveTypeSenderAndDate() {
        // This gives empty telephony and contacts stores, so the inserted SMS is the only message
        // in its conversation.
        HostStores.register();
        Context context = RuntimeEnvironment.getApplication();
        Calendar when = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds in place. The compared date text shows only
        // minutes, so that does not change the result.
        when.set(2021, Calendar.MARCH, 4, 10, 15, 0);
        long date = when.getTimeInMillis();

        ContentValues values = new ContentValues();
        values.put("address", "+15551234567");
        values.put("body", "Lunch at 12?");
        values.put("date", date);
        // Inserting into the inbox puts the message in a conversation. threadOf reads that thread
        // id back from the new row.
        Uri sms = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
        long threadId = threadOf(context, sms);

        // The query uses MessageAdapter's own projection, so the cursor has the columns the
        // adapter reads.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(Uri.parse("content://mms-sms/conversations"), threadId),
                MessageAdapter.getProjection(), null, null, null);
        MessageAdapter adapter = new MessageAdapter(context, cursor, 0, new Handler(Looper.getMainLooper()),
                RecipientList.fromConversation(threadId, context), threadId, false, null);
        try {
            cursor.moveToFirst();
            // newView and then bindView is the order a list uses. The row is a Message view, whose
            // bodyText shows the SMS text.
            View row = adapter.newView(context, cursor, new FrameLayout(context));
            adapter.bindView(row, context, cursor);
            assertEquals("Lunch at 12?", ((Message)row).bodyText.getText().toString());

            // The item is built from the cursor's current row. addSmsDetails adds one child view
            // to details per detail.
            MessageItem item = adapter.getMessageItem(cursor);
            MessageDetails details = new MessageDetails(context, null);
            MessageDetailsBuilder.addSmsDetails(details, context, cursor, item, adapter);

            // Each child has a heading and a value view. The map is keyed by heading, so a
            // repeated heading would keep only its last value.
            Map<String, String> shown = new LinkedHashMap<String, String>();
            for (int i = 0; i < details.getChildCount(); i++) {
                View detail = details.getChildAt(i);
                shown.put(((TextView)detail.findViewById(R.id.detail_heading)).getText().toString(),
                        ((TextView)detail.findViewById(R.id.detail_value)).getText().toString());
            }
            assertEquals("Text message", shown.get("Message type"));
            // contains, not equals, lets the From value carry a name or formatting around the
            // number.
            assertTrue(shown.get("From"), shown.get("From").contains("+15551234567"));
            // The expected Received text is built with the same DateUtils flags, so it follows the
            // locale just as the dialog does.
            assertEquals(DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL
                    | DateUtils.FORMAT_CAP_AMPM), shown.get("Received"));
        } finally {
            // The finally block closes both even when an assertion fails.
            adapter.close();
            cursor.close();
        }
    }

    /**
     * Queries the inserted row's own URI for its thread_id and returns the first column of the
     * first row.
     */
    private static long threadOf(Context context, Uri sms) {
        Cursor c = context.getContentResolver().query(sms, new String[] {"thread_id"}, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }
}
