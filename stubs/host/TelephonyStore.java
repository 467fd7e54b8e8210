/*
 * Stand-in for the phone's SMS/MMS store (the platform's TelephonyProvider behind content://sms,
 * content://mms and content://mms-sms), which Robolectric does not have. The host registers it
 * (host.HostStores); it is not part of the app. It keeps, in one SQLite database, only the tables,
 * columns and URIs the app reads and writes: sms, mms (pdu) with parts and addresses, threads with
 * snippet/date/read/message_count/recipient_ids/error, canonical addresses, the conversation view
 * of a thread, thread-id allocation and pending MMS.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TelephonyStore extends ContentProvider {
    /** The authorities this one provider serves, in the form Robolectric registers them. */
    public static final String AUTHORITIES = "sms;mms;mms-sms";

    private static final int SMS = 1;
    private static final int SMS_ID = 2;
    private static final int SMS_BOX = 3;
    private static final int SMS_BOX_ID = 4;
    private static final int SMS_THREAD = 5;
    private static final int SMS_STATUS_ID = 6;
    private static final int MMS = 10;
    private static final int MMS_ID = 11;
    private static final int MMS_BOX = 12;
    private static final int MMS_BOX_ID = 13;
    private static final int MMS_PARTS = 14;
    private static final int MMS_PART_ID = 15;
    private static final int MMS_MSG_PARTS = 16;
    private static final int MMS_MSG_ADDR = 17;
    private static final int THREADS = 20;
    private static final int THREAD_MESSAGES = 21;
    private static final int OBSOLETE_THREADS = 22;
    private static final int THREAD_ID = 23;
    private static final int CANONICAL_ADDRESSES = 24;
    private static final int CANONICAL_ADDRESS = 25;
    private static final int PENDING = 26;

    private static final String[] SMS_BOXES = { "inbox", "sent", "draft", "outbox", "failed", "queued" };
    private static final String[] MMS_BOXES = { "inbox", "sent", "drafts", "outbox", "failed" };

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI("sms", null, SMS);
        matcher.addURI("sms", "#", SMS_ID);
        for (String box : SMS_BOXES) {
            matcher.addURI("sms", box, SMS_BOX);
            matcher.addURI("sms", box + "/#", SMS_BOX_ID);
        }
        matcher.addURI("sms", "conversations/#", SMS_THREAD);
        matcher.addURI("sms", "status/#", SMS_STATUS_ID);
        matcher.addURI("mms", null, MMS);
        matcher.addURI("mms", "#", MMS_ID);
        for (String box : MMS_BOXES) {
            matcher.addURI("mms", box, MMS_BOX);
            matcher.addURI("mms", box + "/#", MMS_BOX_ID);
        }
        matcher.addURI("mms", "part", MMS_PARTS);
        matcher.addURI("mms", "part/#", MMS_PART_ID);
        matcher.addURI("mms", "#/part", MMS_MSG_PARTS);
        matcher.addURI("mms", "#/addr", MMS_MSG_ADDR);
        matcher.addURI("mms-sms", "conversations", THREADS);
        matcher.addURI("mms-sms", "conversations/#", THREAD_MESSAGES);
        matcher.addURI("mms-sms", "conversations/obsolete", OBSOLETE_THREADS);
        matcher.addURI("mms-sms", "threadID", THREAD_ID);
        matcher.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
        matcher.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS);
        matcher.addURI("mms-sms", "pending", PENDING);
    }

    private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

    /**
     * The columns of a thread's conversation view: SMS and MMS rows side by side, told apart by
     * transport_type; normalized_date is in milliseconds for both.
     */
    private static final String CONVERSATION_VIEW =
            "SELECT 'sms' AS transport_type, _id, thread_id, address, body, date, date AS normalized_date, date_sent,"
            + " read, seen, type, status, NULL AS sub, NULL AS sub_cs, NULL AS m_type, NULL AS msg_box, NULL AS d_rpt,"
            + " NULL AS rr, NULL AS ct_t, NULL AS tr_id, NULL AS m_size, NULL AS exp, NULL AS st, NULL AS retr_st,"
            + " 0 AS err_type, locked, error_code, sub_id, service_center, protocol"
            + " FROM sms WHERE thread_id = ? AND type != 3"
            + " UNION ALL"
            + " SELECT 'mms', _id, thread_id, NULL, NULL, date, date * 1000, date_sent,"
            + " read, seen, NULL, NULL, sub, sub_cs, m_type, msg_box, d_rpt,"
            + " rr, ct_t, tr_id, m_size, exp, st, retr_st,"
            + " 0, locked, NULL, sub_id, NULL, NULL"
            + " FROM pdu WHERE thread_id = ? AND msg_box != 3";

    private Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // In memory: every registration starts with an empty phone.
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                    + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                    + " seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER,"
                    + " subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1,"
                    + " error_code INTEGER DEFAULT 0, creator TEXT)");
            db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                    + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                    + " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER,"
                    + " v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER,"
                    + " tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER,"
                    + " ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                    + " sub_id INTEGER DEFAULT -1, text_only INTEGER DEFAULT 0, creator TEXT)");
            db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                    + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                    + " ctt_t TEXT, _data TEXT, text TEXT)");
            db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
                    + " address TEXT, type INTEGER, charset INTEGER)");
            db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                    + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
                    + " read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0, type INTEGER DEFAULT 0,"
                    + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
            db.execSQL("CREATE TABLE pending_msgs (_id INTEGER PRIMARY KEY AUTOINCREMENT, proto_type INTEGER,"
                    + " msg_id INTEGER, msg_type INTEGER, err_type INTEGER, err_code INTEGER, retry_index INTEGER DEFAULT 0,"
                    + " due_time INTEGER, last_try INTEGER, sub_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** sms type or mms msg_box of a box URI such as content://sms/inbox (1) or content://mms/drafts (3). */
    private static int boxOf(Uri uri, String[] boxes) {
        return Arrays.asList(boxes).indexOf(uri.getPathSegments().get(0)) + 1;
    }

    /** boxOf as a selection argument. */
    private static String boxArg(Uri uri, String[] boxes) {
        return Integer.toString(boxOf(uri, boxes));
    }

    private static String and(String clause, String selection) {
        return DatabaseUtils.concatenateWhere(clause, selection);
    }

    /** The URI's own arguments, then the caller's. */
    private static String[] args(String[] selectionArgs, String... first) {
        return selectionArgs == null ? first : DatabaseUtils.appendSelectionArgs(first, selectionArgs);
    }

    // ---------------------------------------------------------------- query

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        int match = matcher.match(uri);
        switch (match) {
            case SMS:
                cursor = query("sms", projection, selection, selectionArgs, sortOrder, "date DESC");
                break;
            case SMS_ID:
            case SMS_BOX_ID:
                cursor = query("sms", projection, and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()), sortOrder, null);
                break;
            case SMS_BOX:
                cursor = query("sms", projection, and("type = ?", selection), args(selectionArgs, boxArg(uri, SMS_BOXES)), sortOrder, "date DESC");
                break;
            case SMS_THREAD:
                cursor = query("sms", projection, and("thread_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()), sortOrder, "date DESC");
                break;
            case MMS:
                cursor = query("pdu", projection, selection, selectionArgs, sortOrder, "date DESC");
                break;
            case MMS_ID:
            case MMS_BOX_ID:
                cursor = query("pdu", projection, and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()), sortOrder, null);
                break;
            case MMS_BOX:
                cursor = query("pdu", projection, and("msg_box = ?", selection), args(selectionArgs, boxArg(uri, MMS_BOXES)), sortOrder, "date DESC");
                break;
            case MMS_PARTS:
                cursor = query("part", projection, selection, selectionArgs, sortOrder, null);
                break;
            case MMS_PART_ID:
                cursor = query("part", projection, and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()), sortOrder, null);
                break;
            case MMS_MSG_PARTS:
                cursor = query("part", projection, and("mid = ?", selection), args(selectionArgs, uri.getPathSegments().get(0)), sortOrder, "seq");
                break;
            case MMS_MSG_ADDR:
                cursor = query("addr", projection, and("msg_id = ?", selection), args(selectionArgs, uri.getPathSegments().get(0)), sortOrder, null);
                break;
            case THREADS:
                // With or without ?simple=true the app reads thread columns, so both give the threads.
                cursor = query("threads", projection, selection, selectionArgs, sortOrder, "date DESC");
                break;
            case THREAD_MESSAGES: {
                String threadId = uri.getLastPathSegment();
                String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection))
                        + " FROM (" + CONVERSATION_VIEW + ")"
                        + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
                        + " ORDER BY " + (sortOrder == null ? "normalized_date" : sortOrder);
                cursor = db().rawQuery(sql, args(selectionArgs, threadId, threadId));
                break;
            }
            case THREAD_ID: {
                long id = getOrCreateThreadId(uri.getQueryParameters("recipient"));
                MatrixCursor result = new MatrixCursor(new String[] { "_id" });
                result.addRow(new Object[] { id });
                cursor = result;
                break;
            }
            case CANONICAL_ADDRESSES:
                cursor = query("canonical_addresses", projection == null ? new String[] { "_id", "address" } : projection,
                        selection, selectionArgs, sortOrder, null);
                break;
            case CANONICAL_ADDRESS:
                cursor = query("canonical_addresses", projection == null ? new String[] { "address" } : projection,
                        and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()), sortOrder, null);
                break;
            case PENDING:
                cursor = query("pending_msgs", projection, selection, selectionArgs, sortOrder, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, String defaultSort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        return builder.query(db(), projection, selection, selectionArgs, null, null,
                sortOrder == null ? defaultSort : sortOrder);
    }

    // ---------------------------------------------------------------- insert

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        Uri result;
        switch (matcher.match(uri)) {
            case SMS:
            case SMS_BOX: {
                if (matcher.match(uri) == SMS_BOX) {
                    values.put("type", boxOf(uri, SMS_BOXES));
                } else if (!values.containsKey("type")) {
                    values.put("type", 1);
                }
                if (!values.containsKey("date")) {
                    values.put("date", System.currentTimeMillis());
                }
                Long threadId = values.getAsLong("thread_id");
                if ((threadId == null || threadId <= 0) && values.getAsString("address") != null) {
                    values.put("thread_id", getOrCreateThreadId(Collections.singletonList(values.getAsString("address"))));
                }
                long id = db().insert("sms", null, values);
                updateThread(values.getAsLong("thread_id"));
                result = ContentUris.withAppendedId(Uri.parse("content://sms"), id);
                break;
            }
            case MMS:
            case MMS_BOX: {
                if (matcher.match(uri) == MMS_BOX) {
                    values.put("msg_box", boxOf(uri, MMS_BOXES));
                } else if (!values.containsKey("msg_box")) {
                    values.put("msg_box", 1);
                }
                if (!values.containsKey("date")) {
                    values.put("date", System.currentTimeMillis() / 1000);
                }
                long id = db().insert("pdu", null, values);
                updateThread(values.getAsLong("thread_id"));
                result = ContentUris.withAppendedId(Uri.parse("content://mms"), id);
                break;
            }
            case MMS_MSG_PARTS: {
                values.put("mid", Long.parseLong(uri.getPathSegments().get(0)));
                long id = db().insert("part", null, values);
                result = ContentUris.withAppendedId(Uri.parse("content://mms/part"), id);
                break;
            }
            case MMS_MSG_ADDR: {
                values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
                long id = db().insert("addr", null, values);
                result = Uri.parse("content://mms/" + uri.getPathSegments().get(0) + "/addr/" + id);
                break;
            }
            case PENDING: {
                long id = db().insert("pending_msgs", null, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        notifyChange(uri);
        return result;
    }

    // ---------------------------------------------------------------- update

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        String where;
        String[] whereArgs;
        switch (matcher.match(uri)) {
            case SMS:
                table = "sms"; where = selection; whereArgs = selectionArgs;
                break;
            case SMS_ID:
            case SMS_BOX_ID:
            case SMS_STATUS_ID:
                table = "sms"; where = and("_id = ?", selection); whereArgs = args(selectionArgs, uri.getLastPathSegment());
                break;
            case SMS_BOX:
                table = "sms"; where = and("type = ?", selection); whereArgs = args(selectionArgs, boxArg(uri, SMS_BOXES));
                break;
            case MMS:
                table = "pdu"; where = selection; whereArgs = selectionArgs;
                break;
            case MMS_ID:
            case MMS_BOX_ID:
                table = "pdu"; where = and("_id = ?", selection); whereArgs = args(selectionArgs, uri.getLastPathSegment());
                break;
            case MMS_BOX:
                table = "pdu"; where = and("msg_box = ?", selection); whereArgs = args(selectionArgs, boxArg(uri, MMS_BOXES));
                break;
            case MMS_PART_ID:
                table = "part"; where = and("_id = ?", selection); whereArgs = args(selectionArgs, uri.getLastPathSegment());
                break;
            case MMS_MSG_PARTS:
                table = "part"; where = and("mid = ?", selection); whereArgs = args(selectionArgs, uri.getPathSegments().get(0));
                break;
            case THREAD_MESSAGES: {
                // Both kinds of message of the thread, for example to mark them read.
                String threadId = uri.getLastPathSegment();
                int count = db().update("sms", values, and("thread_id = ?", selection), args(selectionArgs, threadId))
                        + db().update("pdu", values, and("thread_id = ?", selection), args(selectionArgs, threadId));
                updateThread(Long.parseLong(threadId));
                notifyChange(uri);
                return count;
            }
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        boolean message = !"part".equals(table);
        Set<Long> threads = message ? threadsOf(table, where, whereArgs) : new HashSet<Long>();
        int count = db().update(table, values, where, whereArgs);
        if (message) {
            threads.addAll(threadsOf(table, where, whereArgs));
        }
        for (long threadId : threads) {
            updateThread(threadId);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    // ---------------------------------------------------------------- delete

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (matcher.match(uri)) {
            case SMS:
                count = deleteMessages("sms", selection, selectionArgs);
                break;
            case SMS_ID:
            case SMS_BOX_ID:
                count = deleteMessages("sms", and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()));
                break;
            case SMS_BOX:
                count = deleteMessages("sms", and("type = ?", selection), args(selectionArgs, boxArg(uri, SMS_BOXES)));
                break;
            case MMS:
                count = deleteMessages("pdu", selection, selectionArgs);
                break;
            case MMS_ID:
            case MMS_BOX_ID:
                count = deleteMessages("pdu", and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()));
                break;
            case MMS_BOX:
                count = deleteMessages("pdu", and("msg_box = ?", selection), args(selectionArgs, boxArg(uri, MMS_BOXES)));
                break;
            case MMS_PART_ID:
                count = db().delete("part", and("_id = ?", selection), args(selectionArgs, uri.getLastPathSegment()));
                break;
            case MMS_MSG_PARTS:
                count = db().delete("part", and("mid = ?", selection), args(selectionArgs, uri.getPathSegments().get(0)));
                break;
            case MMS_MSG_ADDR:
                count = db().delete("addr", and("msg_id = ?", selection), args(selectionArgs, uri.getPathSegments().get(0)));
                break;
            case THREADS:
                // All conversations (the selection, for example "locked = 0", applies to their messages).
                count = deleteMessages("sms", selection, selectionArgs) + deleteMessages("pdu", selection, selectionArgs);
                break;
            case THREAD_MESSAGES: {
                String threadId = uri.getLastPathSegment();
                count = deleteMessages("sms", and("thread_id = ?", selection), args(selectionArgs, threadId))
                        + deleteMessages("pdu", and("thread_id = ?", selection), args(selectionArgs, threadId));
                break;
            }
            case OBSOLETE_THREADS:
                count = db().delete("threads", "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id NOT NULL"
                        + " UNION SELECT thread_id FROM pdu WHERE thread_id NOT NULL)", null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Deletes messages (with the parts and addresses of MMS) and brings their threads up to date. */
    private int deleteMessages(String table, String where, String[] whereArgs) {
        Set<Long> threads = threadsOf(table, where, whereArgs);
        if ("pdu".equals(table)) {
            String ids = "SELECT _id FROM pdu" + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
            // Only rows are removed: a file made for a part through openFile stays on disk, where
            // the platform's MMS provider also deletes the part's _data file.
            db().delete("part", "mid IN (" + ids + ")", whereArgs);
            db().delete("addr", "msg_id IN (" + ids + ")", whereArgs);
        }
        int count = db().delete(table, where, whereArgs);
        for (long threadId : threads) {
            updateThread(threadId);
        }
        return count;
    }

    // ---------------------------------------------------------------- files

    /** The data of an MMS part is a file of its own; its path is kept in the part's _data. */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != MMS_PART_ID) {
            throw new FileNotFoundException("No file for " + uri);
        }
        String id = uri.getLastPathSegment();
        String path = null;
        Cursor cursor = db().query("part", new String[] { "_data" }, "_id = ?", new String[] { id }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No part " + uri);
            }
            path = cursor.getString(0);
        } finally {
            cursor.close();
        }
        // A part inserted here has no _data, so its file path is made and stored on first open, as
        // part<id> under host-mms-parts in the files directory; the platform gives a part its
        // _data path when the part is inserted.
        if (path == null) {
            File dir = new File(getContext().getFilesDir(), "host-mms-parts");
            dir.mkdirs();
            path = new File(dir, "part" + id).getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put("_data", path);
            db().update("part", values, "_id = ?", new String[] { id });
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case SMS_ID:
            case SMS_BOX_ID:
                return "vnd.android.cursor.item/sms";
            case MMS_ID:
            case MMS_BOX_ID:
                return "vnd.android.cursor.item/mms";
            case MMS_PART_ID: {
                Cursor cursor = db().query("part", new String[] { "ct" }, "_id = ?",
                        new String[] { uri.getLastPathSegment() }, null, null, null);
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- threads

    private Set<Long> threadsOf(String table, String where, String[] whereArgs) {
        Set<Long> threads = new HashSet<Long>();
        Cursor cursor = db().query(table, new String[] { "DISTINCT thread_id" }, where, whereArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    threads.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        return threads;
    }

    /**
     * Recomputes a thread from its messages, drafts left out of the count: the newest date and
     * snippet, whether any inbox message is unread, the failed messages and whether it holds MMS.
     * A thread left with no messages at all is deleted.
     */
    private void updateThread(Long threadId) {
        if (threadId == null || threadId <= 0) {
            return;
        }
        String id = Long.toString(threadId);
        Cursor left = db().rawQuery("SELECT (SELECT COUNT(*) FROM sms WHERE thread_id = ?) + (SELECT COUNT(*) FROM pdu WHERE thread_id = ?)",
                new String[] { id, id });
        try {
            left.moveToFirst();
            if (left.getLong(0) == 0) {
                db().delete("threads", "_id = ?", new String[] { id });
                return;
            }
        } finally {
            left.close();
        }
        db().execSQL("UPDATE threads SET"
                + " message_count = (SELECT COUNT(*) FROM sms WHERE thread_id = ?1 AND type != 3)"
                + "   + (SELECT COUNT(*) FROM pdu WHERE thread_id = ?1 AND msg_box != 3),"
                + " date = COALESCE((SELECT MAX(d) FROM (SELECT date AS d FROM sms WHERE thread_id = ?1"
                + "   UNION ALL SELECT date * 1000 FROM pdu WHERE thread_id = ?1)), date),"
                + " snippet = (SELECT s FROM (SELECT body AS s, date AS d FROM sms WHERE thread_id = ?1"
                + "   UNION ALL SELECT sub, date * 1000 FROM pdu WHERE thread_id = ?1) ORDER BY d DESC LIMIT 1),"
                + " read = CASE WHEN EXISTS (SELECT 1 FROM sms WHERE thread_id = ?1 AND type = 1 AND read = 0)"
                + "   OR EXISTS (SELECT 1 FROM pdu WHERE thread_id = ?1 AND msg_box = 1 AND read = 0) THEN 0 ELSE 1 END,"
                + " error = (SELECT COUNT(*) FROM sms WHERE thread_id = ?1 AND type = 5)"
                + "   + (SELECT COUNT(*) FROM pdu WHERE thread_id = ?1 AND msg_box = 5),"
                + " has_attachment = EXISTS (SELECT 1 FROM pdu WHERE thread_id = ?1)"
                + " WHERE _id = ?1", new Object[] { threadId });
    }

    /**
     * The thread of exactly this set of recipients, made when there is none. Each recipient is
     * first matched to a canonical address (same phone number, or the same e-mail address).
     */
    private long getOrCreateThreadId(List<String> recipients) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (String recipient : recipients) {
            long id = getOrCreateCanonicalAddressId(recipient);
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        String recipientIds = TextUtils.join(" ", ids);
        Cursor cursor = db().query("threads", new String[] { "_id" }, "recipient_ids = ?", new String[] { recipientIds },
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        values.put("date", System.currentTimeMillis());
        return db().insert("threads", null, values);
    }

    private long getOrCreateCanonicalAddressId(String address) {
        Cursor cursor = db().query("canonical_addresses", new String[] { "_id", "address" }, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (sameAddress(cursor.getString(1), address)) {
                    return cursor.getLong(0);
                }
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db().insert("canonical_addresses", null, values);
    }

    /**
     * Phone numbers match when their last seven digits agree, as the platform's loose comparison
     * does ("+61 400 000 001" and "0400000001"); shorter numbers and other addresses must be
     * equal, ignoring case.
     */
    static boolean sameAddress(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        String da = a.replaceAll("[^0-9]", "");
        String db = b.replaceAll("[^0-9]", "");
        boolean phoneA = a.matches("[+0-9 ()./-]+") && da.length() > 0;
        boolean phoneB = b.matches("[+0-9 ()./-]+") && db.length() > 0;
        if (phoneA && phoneB) {
            if (da.length() < 7 || db.length() < 7) {
                return da.equals(db);
            }
            return da.substring(da.length() - 7).equals(db.substring(db.length() - 7));
        }
        return a.equalsIgnoreCase(b);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(MMS_SMS_URI, null);
    }
}
