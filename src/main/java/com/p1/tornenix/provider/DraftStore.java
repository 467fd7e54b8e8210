/*
 * Reads and writes Draft rows in the drafts table of the database that DatabaseHelper opens. A
 * thread's draft is looked up by thread_id and only the first matching row is returned. save
 * chooses insert or update from the draft's rowId, and delete resets that id to -1, so the same
 * object would be inserted again if saved. Deleting an MMS draft that has a message id also hands
 * its MMS URI to DeleteService before the row is removed.
 */
package com.p1.tornenix.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.Telephony;

import com.tornenix.TorneNix;
import com.p1.tornenix.sms.DeleteService;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DraftStore {

    private DatabaseHelper dbHelper;
    private TorneNix context;

    public DraftStore(DatabaseHelper dbHelper, TorneNix context) {
        this.dbHelper = dbHelper;
        this.context = context;
    }

    /**
     * Returns null when no row matches or the query yields no cursor; if several rows share the
     * thread id, only the first one the cursor returns is used.
     */
    public final Draft loadByThreadId(long threadId) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("drafts");
        
        Cursor cursor = builder.query(
            dbHelper.getReadableDatabase(),
            new String[] {
                Draft._ID,
                "thread_id",
                "type",
                "msg_id",
                "text",
                "subject",
                "recipients",
                "attachments",
            },
            "thread_id = " + threadId,
            null,
            null,
            null,
            null
        );
        
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Column indexes follow the projection order above, which matches the Draft
                    // constructor's parameter order.
                    Draft ret = new Draft(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        cursor.getString(2),
                        cursor.getLong(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7)
                    );
                    return ret;
                }
            } finally {
                // The finally block runs before the return above completes, so the cursor is
                // closed on every path.
                Util.closeQuietly(cursor);
            }
        }
        return null;
    }
    
    /**
     * Collects the local files behind every attachment URI of every draft, skipping URIs that
     * StorageUtil cannot map to a file; drafts with null or empty attachments contribute nothing.
     */
    public final ArrayList<File> getAttachmentFiles() {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("drafts");
        
        ArrayList<File> files = new ArrayList<File>();
        Cursor cursor = builder.query(
            dbHelper.getReadableDatabase(),
            new String[] {
                "attachments",
            },
            null,
            null,
            null,
            null,
            null
        );
        AttachmentSpans spans = new AttachmentSpans();
        
        if (cursor != null) {
            try {
                while(cursor.moveToNext()) {
                    List<Uri> draftFiles = AttachmentSpans.parseUris(cursor.getString(0));
                    for (Uri uri : draftFiles) {
                        File file = StorageUtil.fileFromUri(uri);
                        if (file != null) {
                            files.add(file);
                        }
                    }
                }
                
            } finally {
                Util.closeQuietly(cursor);
            }
        }
        
        return files;
    }

    public final void delete(Draft d) {
        if (d == null) {
            return;
        }
        
        // Only MMS drafts with a saved message id have an MMS message to remove; SMS drafts and
        // unsaved MMS drafts skip this step.
        if (d.type.equals("MMS") && d.msgId != -1) {
            Uri msgUri = d.msgId == -1
                ? null
                : ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, d.msgId);

            DeleteService.deleteDraft(context, msgUri);
        }

        dbHelper.getWritableDatabase().delete("drafts", Draft._ID + " = " + d.rowId, null);
        // Marking the draft unsaved means a later save inserts a new row.
        d.rowId = -1;
    }
    
    public final void deleteByThreadId(long threadId) {
        dbHelper.getWritableDatabase().delete(
            "drafts",
            "thread_id = " + threadId,
            null);

    }
    
    public final void deleteAll() {
        dbHelper.getWritableDatabase().delete(
            "drafts",
            null,
            null);
    }
    
    public final void save(Draft draft) {
        
        ContentValues values = new ContentValues();
        values.put("thread_id", draft.threadId);
        values.put("type", draft.type);
        values.put("msg_id", draft.msgId);
        values.put("text", draft.text);
        values.put("subject", draft.subject);
        values.put("recipients", draft.recipients);
        values.put("attachments", draft.attachments);
        
        if (draft.rowId == -1) {
            // The returned row id is kept on the draft so the next save updates this row;
            // SQLiteDatabase.insert returns -1 on failure, which leaves the draft marked unsaved.
            draft.rowId = dbHelper.getWritableDatabase().insert("drafts", null, values);
        } else {
            // The existing row is matched by its _id through a bound argument, and every column is
            // overwritten, null values included.
            dbHelper.getWritableDatabase().update("drafts", values, Draft._ID + " = ? ", new String[] {Long.toString(draft.rowId)});
        }
    }
}
