/*
 * A Robolectric test of message search. It inserts two texts, only one of which contains the
 * search word and comes from a saved contact. It then types the word, drains every looper so the
 * query's results arrive, and checks that exactly one row shows the contact's name and marks the
 * word with a background span. Tapping that row must start the conversation for the matching
 * text's thread.
 */
package com.p1.tornenix.activities.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;

import com.tornenix.R;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.views.ConversationRow;

import host.HostStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Searching the SMS store for a word of a message body: the result names the contact and marks the
 * word; tapping it opens the conversation.
 */
@RunWith(HostRunner.class)
public class SearchMessagesActivityTest {

    @Test
    public void findsAMessageByAWordOfItsBodyAndOpensItsConversation() {
        HostStores.register();
        Application app = RuntimeEnvironment.getApplication();
        // Reading contacts is granted so the result row can show the contact's name instead of the
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        HostStores.addContact("Ann Smith", "+441234567890");
        long threadId = insertSms(app, "+441234567890", "See you at the picnic tomorrow");
        // This body lacks the search word, so it must not appear among the results.
        insertSms(app, "+441234567891", "Running late, sorry");

        SearchMessagesActivity activity = Robolectric.buildActivity(SearchMessagesActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText("picnic");
        // The query runs on the query handler's worker thread and reports back on the main looper.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Idles every looper, including the query handler's worker, so the query actually
            // runs.
            shadowOf(looper).idle();
        }
        // Idled once more so results the workers posted back to the main looper are delivered.
        shadowOf(Looper.getMainLooper()).idle();

        ListView results = (ListView) activity.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getCount());
        ConversationRow row = (ConversationRow) results.getAdapter().getView(0, null, results);
        assertEquals("See you at the picnic tomorrow", row.subjectLabel.getText().toString());
        Spanned subject = (Spanned) row.subjectLabel.getText();
        BackgroundColorSpan[] marks = subject.getSpans(0, subject.length(), BackgroundColorSpan.class);
        // Exactly one background span, covering just the matched word.
        assertEquals(1, marks.length);
        assertEquals("picnic", subject.subSequence(subject.getSpanStart(marks[0]), subject.getSpanEnd(marks[0])).toString());
        assertEquals("Ann Smith", row.personLabel.getText().toString());

        shadowOf(results).performItemClick(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        // The started intent's data is compared with the data a thread intent for the same thread
        // would carry.
        assertEquals(Conversation.createThreadIntent(app, threadId).getData(), opened.getData());
    }


    /**
     * Inserts a received text and returns the thread id the store assigned to it.
     */
    private static long insertSms(Application app, String address, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        android.database.Cursor cursor = app.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            // The cursor is closed in finally, so it is released even if reading the id throws.
            cursor.close();
        }
    }
}
