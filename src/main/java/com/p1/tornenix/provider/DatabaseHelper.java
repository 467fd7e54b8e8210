/*
 * Creates the app's SQLite schema the first time the database is opened: seven tables covering
 * drafts, cached MMS details, notification-indication references, the MMS and SMS sending queues,
 * scheduled messages and text templates. SQLiteOpenHelper calls onCreate only when the file has no
 * schema yet. It calls onUpgrade only when the stored version is below DATABASE_VERSION. Every
 * table therefore has to be declared in onCreate.
 */
package com.p1.tornenix.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database. DraftStore, MmsCacheTable and NotificationIndStore read and write it
 * directly; ChompProvider serves the same tables to everything else.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Package-private, so other classes in com.p1.tornenix.provider can name the same database
     * file.
     */
    static final String DATABASE_NAME = "tornenix.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * platform call onUpgrade on existing databases instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Nothing is opened here; the file is created or opened on the first getReadableDatabase or
     * getWritableDatabase call, and the null selects the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, none of the
     * tables are kept and the next open runs it again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per saved composer state; msg_id is the MMS draft stored for it, or -1.
        db.execSQL("CREATE TABLE drafts ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "thread_id INTEGER,"
                + "type TEXT,"
                + "msg_id INTEGER DEFAULT -1,"
                + "text TEXT,"
                + "subject TEXT,"
                + "recipients TEXT,"
                + "attachments TEXT)");
        // One row per MMS message: storing a message again replaces its row.
        db.execSQL("CREATE TABLE mms_cache ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER UNIQUE ON CONFLICT REPLACE,"
                + "content_location TEXT,"
                + "message_size INTEGER,"
                + "attachment_type INTEGER,"
                + "sender TEXT,"
                + "date INTEGER,"
                + "content_type TEXT,"
                + "data_uri TEXT,"
                + "thread_id INTEGER,"
                + "text TEXT,"
                + "creation_date INTEGER,"
                + "thumbnail BLOB)");
        // Each row stores a content location and a transaction id as text; status is 0 whenever an
        // insert leaves it out.
        db.execSQL("CREATE TABLE notification_ind_refs ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "content_location TEXT,"
                + "transaction_id TEXT,"
                + "status INTEGER DEFAULT 0)");
        // type 1 rows point at notification_ind_refs, type 0 rows at outgoing MMS messages.
        db.execSQL("CREATE TABLE mms_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "attempt INTEGER DEFAULT 0,"
                + "due_time INTEGER,"
                + "type INTEGER DEFAULT 0,"
                + "sending INTEGER DEFAULT 0,"
                + "manual_retry INTEGER DEFAULT 0)");
        // The yes/no flags are text columns: failed_yn and can_retry_yn default to 'N', and
        // attempts and sending default to 0, so a freshly inserted row counts as not failed and
        // not yet tried.
        db.execSQL("CREATE TABLE sending_queue ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sms_id INTEGER,"
                + "send_via TEXT,"
                + "failed_yn TEXT DEFAULT 'N',"
                + "failure_reason TEXT,"
                + "attempts INTEGER DEFAULT 0,"
                + "can_retry_yn TEXT DEFAULT 'N',"
                + "sending INTEGER DEFAULT 0)");
        // msg_id is the placeholder SMS that holds the recipients and the text.
        db.execSQL("CREATE TABLE scheduled_messages ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "thread_id INTEGER,"
                + "sms_network TEXT,"
                + "datetime INTEGER,"
                + "repeat INTEGER DEFAULT 0)");
        // date_used has no default, so a template inserted without it stores NULL there.
        db.execSQL("CREATE TABLE templates ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "body TEXT,"
                + "date_used INTEGER)");
    }

    /**
     * Tables are only ever created in onCreate, so a later DATABASE_VERSION needs its schema
     * changes here, or databases created at version 1 keep the version 1 tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
