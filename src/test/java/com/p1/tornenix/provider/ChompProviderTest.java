/*
 * Sends rows through the app's own tables and reads them back: drafts saved by DraftStore,
 * sending-queue rows, templates and MMS cache rows. Each test writes through one path and reads
 * through another. That way the helper code and the provider's URI handling are checked together.
 */
package com.p1.tornenix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tornenix.TorneNix;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own tables, as DraftStore writes them and as ChompProvider serves them. */
@RunWith(HostRunner.class)
public class ChompProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void draftSavedByTheStoreIsServedByTheProviderAndUpdatedInPlace() {
        DatabaseHelper helper = new DatabaseHelper(context);
        DraftStore store = new DraftStore(helper, TorneNix.getInstance());
        Draft draft = new Draft(-1, 42, "SMS", -1, "hello", null, "123,456", "");
        store.save(draft);

        draft.text = "hello again";
        // The second save of the same object, after its text changes, must update the existing row
        // for thread 42 and must not add another.
        store.save(draft);

        // The query goes through the resolver, not the store, so the row DraftStore wrote must be
        // visible at Draft.CONTENT_URI.
        Cursor cursor = resolver.query(Draft.CONTENT_URI, new String[] { "text", "recipients" },
                "thread_id = ?", new String[] { "42" }, null);
        try {
            // Exactly one row for thread 42 shows that the second save updated in place.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("hello again", cursor.getString(0));
            assertEquals("123,456", cursor.getString(1));
        } finally {
            cursor.close();
        }
        assertEquals("hello again", store.loadByThreadId(42).text);

        // A delete made through the provider must be seen by the store, which then returns null
        // for that thread.
        resolver.delete(Draft.CONTENT_URI, "thread_id = ?", new String[] { "42" });
        assertNull(store.loadByThreadId(42));
        helper.close();
    }

    @Test
    public void sendingQueueAndTemplateRowsGoThroughTheProvider() {
        // Enqueueing SMS 7 on the carrier route must create one row with failed_yn set to N, no
        // attempts and sending at 0.
        SendingQueue.enqueueSend(context, Uri.parse("content://sms/7"), "carrier");
        Cursor queue = resolver.query(SendingQueue.contentUri, null, "send_via = ?", new String[] { "carrier" }, null);
        long queueId;
        try {
            assertEquals(1, queue.getCount());
            queue.moveToFirst();
            assertEquals(7, queue.getLong(queue.getColumnIndexOrThrow("sms_id")));
            assertEquals("N", queue.getString(queue.getColumnIndexOrThrow("failed_yn")));
            assertEquals(0, queue.getInt(queue.getColumnIndexOrThrow("attempts")));
            assertEquals(0, queue.getInt(queue.getColumnIndexOrThrow("sending")));
            queueId = queue.getLong(queue.getColumnIndexOrThrow("_id"));
        } finally {
            queue.close();
        }
        Uri queueUri = ContentUris.withAppendedId(SendingQueue.contentUri, queueId);
        // Deleting by the row's own URI removes one row. A second delete of the same URI finds
        // nothing and returns 0.
        assertEquals(1, resolver.delete(queueUri, null, null));
        assertEquals(0, resolver.delete(queueUri, null, null));

        // The first template carries surrounding whitespace, which is trimmed when stored.
        // Touching it afterwards makes it the most recently used, so it sorts before the one added
        // later.
        long first = ContentUris.parseId(Templates.addTemplate(context, "  see you soon \n"));
        Templates.addTemplate(context, "on my way");
        Templates.touchTemplate(context, first);
        ArrayList<Templates.Template> templates = Templates.getTemplates(context);
        assertEquals(2, templates.size());
        // the most recently used comes first, and bodies are stored trimmed
        assertEquals("see you soon", templates.get(0).body);
        Templates.deleteAllTemplates(context);
        // With no templates left, getTemplates answers null rather than an empty list.
        assertNull(Templates.getTemplates(context));

        // mms_cache rows are addressed by their MMS message id
        ContentValues cache = new ContentValues();
        cache.put("msg_id", 99);
        cache.put("text", "picture");
        // The row is inserted through the table URI. The read then uses msg_id 99 as the path id,
        // not the row's own id.
        resolver.insert(Uri.parse("content://com.p1.tornenix.provider.ChompProvider/mms_cache"), cache);
        Cursor cached = resolver.query(Uri.parse("content://com.p1.tornenix.provider.ChompProvider/mms_cache/99"),
                new String[] { "text" }, null, null, null);
        try {
            cached.moveToFirst();
            assertEquals("picture", cached.getString(0));
        } finally {
            cached.close();
        }
    }
}
