/*
 * Static helpers that manage the mms_queue table through the content provider, where each row
 * schedules work for one message by due time, attempt count and type. A row enters with enqueue,
 * due now, and queryDue returns rows that are due, not marked sending and not waiting for manual
 * retry. A caller marks a row with markSending while it works on it, then requeue sets a new due
 * time and attempt and clears the flag. markManualRetry parks a row until resetManualRetry, and
 * clearSending releases every row still marked sending. Type 1 rows with due_time -1 are failed
 * downloads, which resetFailed revives and deleteFailed removes.
 */
package com.p1.tornenix.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentResolverHelper;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.Util;

import java.util.ArrayList;

public class MmsQueue implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/mms_queue");

    /**
     * Columns returned by queryDue, in this order, so cursor indexes are 0 _ID, 1 msg_id, 2
     * attempt, 3 due_time and 4 type.
     */
    public static final String[] projection = { _ID, "msg_id", "attempt", "due_time", "type" };
    
    /**
     * The new row starts at attempt 0 and is due at once, so the next queryDue can return it;
     * sending and manual_retry are not written here.
     */
    public static void enqueue(ContentResolver contentResolver, long msgId, int type) {
        Uri uri = contentResolver.insert(contentUri, new ContentValuesBuilder()
            .putLong("msg_id", msgId)
            .putInteger("attempt", 0)
            .putLong("due_time", System.currentTimeMillis())
            .putInteger("type", type)
            .values);
        Logger2.debug("TorneNix", "Inserted record to MMS queue " + uri);
    }
    
    public static Cursor queryDue(ContentResolver contentResolver) {
        // A row is due when its due_time is at or before now and is not -1, and it is neither
        // being sent nor parked for manual retry; for example, with now at 1000, a row due at 900
        // with both flags 0 is returned, while a row at -1 is not. The caller owns the returned
        // cursor and must close it.
        Cursor cursor = contentResolver.query(contentUri, projection, "due_time <= ? and due_time > ? and sending = ? and manual_retry = ?",
                new String[] {
             Long.toString(System.currentTimeMillis()),
             "-1",
             "0",
             "0"},
             null);
        return cursor;
    }
    
    public static long nextDueTime(ContentResolver contentResolver) {
        // Sorting by due_time puts the earliest row first, so only that row is read. The result
        // can already be in the past, and it is -1 when no row matches or the cursor is null.
        Cursor cursor = contentResolver.query(contentUri, new String[] { "due_time" }, "due_time > ? and sending = ? and manual_retry = ?", new String[] { "-1", "0", "0" }, "due_time");
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            }
            return -1;
        }
        finally {
            Util.closeQuietly(cursor);
        }
    }

    /**
     * Clearing sending makes the row visible to queryDue again once dueTime passes. A dueTime of
     * -1 keeps it out of queryDue and nextDueTime, and for type 1 rows puts it in the set that
     * resetFailed and deleteFailed act on.
     */
    public static void requeue(ContentResolver contentResolver, Uri uri, long dueTime, int attempt) {
        ContentResolverHelper.update(contentResolver, uri, new ContentValuesBuilder()
            .putLong("due_time", dueTime)
            .putInteger("attempt", attempt)
            .putInteger("sending", 0)
            .values);
    }

    /**
     * The row stays out of queryDue and nextDueTime until resetManualRetry runs.
     */
    public static void markManualRetry(ContentResolver contentResolver, Uri uri) {
        ContentResolverHelper.update(contentResolver, uri, new ContentValuesBuilder()
            .putInteger("manual_retry", 1)
            .values);
    }
    
    /**
     * Also clears sending, so each released row becomes due again at its stored due_time.
     */
    public static void resetManualRetry(ContentResolver contentResolver) {
        contentResolver.update(contentUri,
            new ContentValuesBuilder()
                .putInteger("manual_retry", 0)
                .putInteger("sending", 0)
                .values,
            "manual_retry = ?", new String[] { "1" });
    }
        
    /**
     * Releases every row still marked sending, such as rows left marked by a send that never
     * reached requeue.
     */
    public static void clearSending(ContentResolver contentResolver) {
        contentResolver.update(contentUri,
            new ContentValuesBuilder()
                .putInteger("sending", 0)
                .values,
            "sending = ?", new String[] { "1" });
    }
    
    /**
     * While marked, the row is hidden from queryDue and nextDueTime until requeue,
     * resetManualRetry or clearSending clears the flag.
     */
    public static void markSending(ContentResolver contentResolver, Uri uri) {
        ContentResolverHelper.update(contentResolver, uri, new ContentValuesBuilder()
            .putInteger("sending", 1)
            .values);
    }

    /**
     * Only type 1 rows parked at -1 are revived, with attempt 0 and due now, so the next queryDue
     * returns them.
     */
    public static void resetFailed(ContentResolver contentResolver) {
        int updated = contentResolver.update(contentUri,
            new ContentValuesBuilder()
                .putInteger("attempt", 0)
                .putLong("due_time", System.currentTimeMillis())
                .values,
            "due_time = -1 and type = 1", null);
        new StringBuilder("Updated ").append(updated).append(" failed rows");
    }
    
    /** Deletes all failed downloads of MMS messages. */
    public static void deleteFailed(Context context, ContentResolver contentResolver) {
        // Failed rows are type 1 rows with due_time -1; msg_id at index 1 is the notification
        // reference to remove.
        Cursor cursor = contentResolver.query(contentUri, new String[] { "_id", "msg_id" }, "due_time = -1 and type = 1", null, null);
        // Row ids are gathered first and deleted only after the cursor is closed, so no delete
        // runs while the query over the same table is still open.
        ArrayList<Long> ids = new ArrayList<Long>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                Util.getTorneNix(context).draftProvider.deleteNotification(cursor.getLong(1));
                ids.add(cursor.getLong(0));
            }
        }
        finally {
            Util.closeQuietly(cursor);
        }
        
        for (Long id : ids) {
            ContentResolverHelper.delete(contentResolver, ContentUris.withAppendedId(contentUri, id));
        }
    }
}
