/*
 * Reads and writes NotificationInd references directly in the SQLite database from DatabaseHelper,
 * without going through the provider URIs. insertNotification writes a notification_ind_refs row
 * and its type 1 mms_queue row in one transaction, with the queue row's msg_id set to the new
 * ref's _id, so both commit or neither does. deleteNotification removes that pair the same way.
 * findNotification rebuilds a NotificationInd from the stored content location and transaction id
 * as ISO-8859-1 bytes, and exists checks for a duplicate by content location.
 */
package com.p1.tornenix.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.NotificationInd;
import com.p1.tornenix.mms.MmsUtils;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.Util;

/**
 * Database store of NotificationInd references and their MMS queue entries.
 */
public final class NotificationIndStore {

    /**
     * Each call asks this helper for a readable or writable database, so no connection is held in
     * this object.
     */
    public DatabaseHelper dbHelper;

    public NotificationIndStore(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Fetch a NotificationInd from the database.
     * @param id the ID of the message to be fetched.
     * @return the NotificationInd object or <code>null</code> if none found.
     */
    public final NotificationInd findNotification(long id) throws InvalidHeaderValueException {

        // Stays null when the cursor is null or no row has this id.
        NotificationInd ret = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("notification_ind_refs");

        // The id is a long, so the concatenated selection holds only a number.
        Cursor cursor = qb.query(dbHelper.getReadableDatabase(),
            new String[] {
                "content_location",
                "transaction_id"
            }, "_id = " + id, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = new NotificationInd();

                    // A null column leaves that header unset instead of passing null to
                    // getIso88591Bytes.
                    if (cursor.getString(0) != null) {
                        ret.setContentLocation(MmsUtils.getIso88591Bytes(cursor.getString(0)));
                    }

                    if (cursor.getString(1) != null) {
                        ret.setTransactionId(MmsUtils.getIso88591Bytes(cursor.getString(1)));
                    }
                }
            }
        }
        finally {
            Util.closeQuietly(cursor);
        }

        return ret;
    }

    /**
     * Returns true if the NotificationInd is already in our database.
     */
    public final boolean exists(NotificationInd ind) {
        // The content location bytes are turned into a String with the platform default charset
        // and then compared as exact text against the stored value.
        String locationUrl = new String(ind.getContentLocation());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("notification_ind_refs");

        Cursor cursor = qb.query(dbHelper.getReadableDatabase(),
            new String[] { "_id" },
            "content_location =  ?", new String[] { locationUrl }, null, null, null);

        boolean exists = false;
        try {
            if (cursor != null) {
                // Only whether any row exists matters, so the row count decides it and no row is
                // read.
                exists = cursor.getCount() > 0;
            }
        }
        finally {
            Util.closeQuietly(cursor);
        }

        return exists;
    }

    /** Insert a NotificationInd into the database. */
    public final void insertNotification(String locationUrl, String transactionId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The returned row id links the queue row below back to this reference; status starts
            // at 0.
            long id = db.insert("notification_ind_refs", null,
                new ContentValuesBuilder()
                    .putString("content_location", locationUrl)
                    .putString("transaction_id", transactionId)
                    .putInteger("status", 0)
                    .values);

            // Type 1 marks a notification download, and the row starts at attempt 0 due now,
            // matching MmsQueue.enqueue.
            db.insert("mms_queue", null,
                new ContentValuesBuilder()
                    .putLong("msg_id", id)
                    .putInteger("attempt", 0)
                    .putLong("due_time", System.currentTimeMillis())
                    .putInteger("type", 1)
                    .values);
                    
            // Without this call, endTransaction rolls back both inserts.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /** Deletes the NotificationInd with the given ID */
    public final void deleteNotification(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("notification_ind_refs", "_id = " + id, null);
            // The type 1 condition leaves queue rows of other types that share this msg_id
            // untouched.
            db.delete("mms_queue", "msg_id = " + id + " and type = 1", null);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
