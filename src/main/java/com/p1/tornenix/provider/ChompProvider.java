/*
 * Serves the app's SQLite tables and a handful of files under one authority. The UriMatcher maps
 * each path to a code. For table URIs tableOf turns that code into a table and an optional key
 * column, and where/whereArgs fold the key from the URI's last segment into the caller's
 * selection. query, insert, update and delete share that path, and every change that touches rows
 * notifies observers of the URI. File URIs go through openFile instead, each backed by a cache
 * file, external storage or another provider.
 */
package com.p1.tornenix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.tornenix.system.logging.DebugLogger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's own provider. It serves the tables of DatabaseHelper (drafts, queues, MMS cache,
 * scheduled messages, templates) and a few files: the camera and crop output (scrapeUri), the
 * support attachments and the "same as ringtone" sound.
 */
public class ChompProvider extends ContentProvider {
    /**
     * Used both to build this provider's public URIs and, in openFile, to recognise a URI that
     * points back into this provider.
     */
    private static final String AUTHORITY = "com.p1.tornenix.provider.ChompProvider";

    /**
     * Where the camera and the crop screen write the picture they return. One file, overwritten by
     * each capture; the callers copy it before the next one.
     */
    public static final Uri scrapeUri = Uri.parse("content://" + AUTHORITY + "/scrape");

    /**
     * Encoded MMS PDUs handed to the phone's MMS service (mms_pdu/NAME is the file NAME in the
     * cache directory's mms_pdu folder): it reads the ones it sends and writes the ones it
     * downloads.
     */
    public static final Uri mmsPduUri = Uri.parse("content://" + AUTHORITY + "/mms_pdu");

    /**
     * Match codes; only their distinctness matters, and tableOf and openFile switch on them.
     */
    private static final int DRAFT = 1;
    private static final int DRAFT_ID = 2;
    private static final int SENDING_QUEUE = 3;
    private static final int SENDING_QUEUE_ID = 4;
    private static final int MMS_QUEUE = 5;
    private static final int MMS_QUEUE_ID = 6;
    private static final int MMS_CACHE = 7;
    private static final int MMS_CACHE_MSG_ID = 8;
    private static final int NOTIFICATION_IND_REF = 9;
    private static final int NOTIFICATION_IND_REF_ID = 10;
    private static final int SCHEDULED = 11;
    private static final int SCHEDULED_ID = 12;
    private static final int SCHEDULED_MSG_ID = 13;
    private static final int TEMPLATES = 14;
    private static final int TEMPLATES_ID = 15;
    private static final int SAME_AS_RINGTONE = 16;
    private static final int SUPPORT_LOG = 17;
    private static final int SUPPORT_PDU = 18;
    private static final int SCRAPE = 19;
    private static final int MMS_PDU = 20;

    /**
     * "#" matches one numeric segment and "*" any single segment, so mms_pdu/send-42 matches
     * MMS_PDU, while draft/abc matches nothing.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI(AUTHORITY, "draft", DRAFT);
        matcher.addURI(AUTHORITY, "draft/#", DRAFT_ID);
        matcher.addURI(AUTHORITY, "sending_queue", SENDING_QUEUE);
        matcher.addURI(AUTHORITY, "sending_queue/#", SENDING_QUEUE_ID);
        matcher.addURI(AUTHORITY, "mms_queue", MMS_QUEUE);
        matcher.addURI(AUTHORITY, "mms_queue/#", MMS_QUEUE_ID);
        matcher.addURI(AUTHORITY, "mms_cache", MMS_CACHE);
        matcher.addURI(AUTHORITY, "mms_cache/#", MMS_CACHE_MSG_ID);
        matcher.addURI(AUTHORITY, "notificationIndRef", NOTIFICATION_IND_REF);
        matcher.addURI(AUTHORITY, "notificationIndRef/#", NOTIFICATION_IND_REF_ID);
        matcher.addURI(AUTHORITY, "scheduled_messages", SCHEDULED);
        matcher.addURI(AUTHORITY, "scheduled_messages/#", SCHEDULED_ID);
        // Rows addressed by the id of the message they schedule rather than by their own _id.
        matcher.addURI(AUTHORITY, "scheduled_messages/msg/#", SCHEDULED_MSG_ID);
        matcher.addURI(AUTHORITY, "templates", TEMPLATES);
        matcher.addURI(AUTHORITY, "templates/#", TEMPLATES_ID);
        matcher.addURI(AUTHORITY, "same_as_ringtone", SAME_AS_RINGTONE);
        matcher.addURI(AUTHORITY, "support/log", SUPPORT_LOG);
        matcher.addURI(AUTHORITY, "support/pdu", SUPPORT_PDU);
        matcher.addURI(AUTHORITY, "scrape", SCRAPE);
        matcher.addURI(AUTHORITY, "mms_pdu/*", MMS_PDU);
    }

    /**
     * Created in onCreate; a database is opened through it for each query or change.
     */
    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // A helper of its own on the same database file as the application's DraftStore,
        // MmsCacheTable and NotificationIndStore; SQLite serialises their writes.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Table, and for item URIs the column the last path segment selects, of a matched URI.
     * Returns null for the file URIs.
     */
    private static String[] tableOf(int match) {
        switch (match) {
            // For example draft/7 maps to the drafts table with _id as the key, so the query is
            // limited to the row whose _id is 7.
            case DRAFT: return new String[] { "drafts", null };
            case DRAFT_ID: return new String[] { "drafts", "_id" };
            case SENDING_QUEUE: return new String[] { "sending_queue", null };
            case SENDING_QUEUE_ID: return new String[] { "sending_queue", "_id" };
            case MMS_QUEUE: return new String[] { "mms_queue", null };
            case MMS_QUEUE_ID: return new String[] { "mms_queue", "_id" };
            case MMS_CACHE: return new String[] { "mms_cache", null };
            // mms_cache rows are addressed by the MMS message id, not by their own _id.
            case MMS_CACHE_MSG_ID: return new String[] { "mms_cache", "msg_id" };
            case NOTIFICATION_IND_REF: return new String[] { "notification_ind_refs", null };
            case NOTIFICATION_IND_REF_ID: return new String[] { "notification_ind_refs", "_id" };
            case SCHEDULED: return new String[] { "scheduled_messages", null };
            case SCHEDULED_ID: return new String[] { "scheduled_messages", "_id" };
            case SCHEDULED_MSG_ID: return new String[] { "scheduled_messages", "msg_id" };
            case TEMPLATES: return new String[] { "templates", null };
            case TEMPLATES_ID: return new String[] { "templates", "_id" };
            // This covers the file URIs and unknown paths, both of which requireTable rejects.
            default: return null;
        }
    }

    /**
     * Makes query, insert, update and delete throw IllegalArgumentException for file URIs and
     * unknown paths.
     */
    private static String[] requireTable(Uri uri) {
        String[] table = tableOf(matcher.match(uri));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /** Adds "column = ?" for an item URI in front of the caller's selection. */
    private static String where(String[] table, String selection) {
        // draft/7 with the selection "type = 1" becomes "(_id = ?) AND (type = 1)"; with no
        // selection it is just "_id = ?".
        return table[1] == null ? selection : DatabaseUtils.concatenateWhere(table[1] + " = ?", selection);
    }

    private static String[] whereArgs(String[] table, Uri uri, String[] selectionArgs) {
        if (table[1] == null) {
            return selectionArgs;
        }
        // The key goes first so it lines up with the leading "?" from where(); for draft/7 the
        // args become "7" followed by the caller's args.
        String[] id = { uri.getLastPathSegment() };
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] table = requireTable(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table[0]);
        // A caller's sort order always wins; other tables get the database's default order.
        if (sortOrder == null) {
            // Templates list the most recently used first; the sending queue is first in, first out.
            if ("templates".equals(table[0])) {
                sortOrder = "date_used DESC";
            } else if ("sending_queue".equals(table[0])) {
                sortOrder = "_id";
            }
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection,
                where(table, selection), whereArgs(table, uri, selectionArgs), null, null, sortOrder);
        // Lets the cursor refresh when a later change notifies this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] table = requireTable(uri);
        // Only collection URIs take inserts; an item URI such as draft/7 is refused.
        if (table[1] != null) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long rowId = helper.getWritableDatabase().insert(table[0], null, values);
        // A failed insert returns null and notifies no one.
        if (rowId == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // An mms_cache row gets back a URI keyed by its msg_id, for example mms_cache/42, because
        // MMS_CACHE_MSG_ID looks rows up by msg_id; without msg_id the row id is used.
        if ("mms_cache".equals(table[0]) && values.getAsLong("msg_id") != null) {
            return ContentUris.withAppendedId(uri, values.getAsLong("msg_id"));
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] table = requireTable(uri);
        int count = helper.getWritableDatabase().update(table[0], values,
                where(table, selection), whereArgs(table, uri, selectionArgs));
        // Observers hear only about changes that touched at least one row.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] table = requireTable(uri);
        int count = helper.getWritableDatabase().delete(table[0],
                where(table, selection), whereArgs(table, uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only the file URIs report a type; table URIs get null.
        switch (matcher.match(uri)) {
            case SCRAPE: return "image/*";
            case SUPPORT_LOG: return "text/plain";
            case SUPPORT_PDU: return "application/vnd.wap.mms-message";
            case MMS_PDU: return "application/vnd.wap.mms-message";
            default: return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        switch (matcher.match(uri)) {
            case SCRAPE:
                // The camera and crop screens write here, the app reads it back.
                return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "scrape"),
                        ParcelFileDescriptor.parseMode(mode));
            case SUPPORT_LOG: {
                Object exported = DebugLogger.instance.exportLogs();
                // Only a Uri from another authority is opened; this provider's own would route the
                // open back into this method.
                if (exported instanceof Uri && !AUTHORITY.equals(((Uri) exported).getAuthority())) {
                    Uri logs = (Uri) exported;
                    if ("file".equals(logs.getScheme())) {
                        // A file URI is opened directly and read-only; any other URI goes through
                        // the resolver.
                        return ParcelFileDescriptor.open(new File(logs.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                    return getContext().getContentResolver().openFileDescriptor(logs, "r");
                }
                throw new FileNotFoundException("No debug log to attach");
            }
            case SUPPORT_PDU:
                // The last retrieved MMS, as MmsUtils.savePduToFile writes it.
                return ParcelFileDescriptor.open(
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/chomp", "retReceiveConf.pdu"),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            case MMS_PDU:
                // The last path segment is the file name inside cache/mms_pdu, as built by
                // SystemMmsSender. The caller's mode allows reading for a send and writing for a
                // download.
                return ParcelFileDescriptor.open(new File(new File(getContext().getCacheDir(), "mms_pdu"), uri.getLastPathSegment()),
                        ParcelFileDescriptor.parseMode(mode));
            case SAME_AS_RINGTONE: {
                // Null when no default ringtone is set, which becomes a FileNotFoundException
                // instead of a silent sound.
                Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE);
                if (ringtone == null) {
                    throw new FileNotFoundException("No phone ringtone set");
                }
                return getContext().getContentResolver().openFileDescriptor(ringtone, "r");
            }
            default:
                // Table URIs and unknown paths have no file behind them.
                throw new FileNotFoundException("No file for " + uri);
        }
    }
}
