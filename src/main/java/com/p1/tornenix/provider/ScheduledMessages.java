/*
 * Provider URIs and read helpers for scheduled messages. It maps repeat codes 0 to 5 to display
 * strings, finds a scheduled row from a message id through the msg sub-URI, and collects each
 * message's SMS network for one thread into a ThreadNetworkMap.
 */
package com.p1.tornenix.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tornenix.ResourceIds.StringIds;
import com.tornenix.util.Util;

public final class ScheduledMessages implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/scheduled_messages");
    /**
     * Private; it is reached only through msgUri, which appends the message id.
     */
    private static final Uri msgContentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/scheduled_messages/msg");
    
    public static Uri msgUri(long msgId) {
        return ContentUris.withAppendedId(msgContentUri, msgId);
    }
    
    /**
     * Each code maps to one string; for example 2 gives every_week, and any value outside 0 to 5
     * throws IllegalArgumentException.
     */
    public static String repeatLabel(Context context, int repeat) {
        switch (repeat) {
        case 0:
            return context.getString(StringIds.none);
        case 1:
            return context.getString(StringIds.every_day);
        case 2:
            return context.getString(StringIds.every_week);
        case 3:
            return context.getString(StringIds.every_2_weeks);
        case 4:
            return context.getString(StringIds.every_month);
        case 5:
            return context.getString(StringIds.every_year);
            default:
                throw new IllegalArgumentException("repeat can't be \"" + repeat + "\"");
        }
    }
    
    /**
     * Returns the scheduled message ID for the given message ID.
     * Returns -1 if not found.
     */
    public static long getIdByMsg(Context context, long msgId) {
        // A null projection returns all columns, so _ID is looked up by name, and only the first
        // row is used.
        Cursor cursor = context.getContentResolver().query(ScheduledMessages.msgUri(msgId),
            null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) { 
                    return cursor.getLong(cursor.getColumnIndexOrThrow(ScheduledMessages._ID));
                }
            }
            return -1;
        }
        finally {
            Util.closeQuietly(cursor);
        }
    }
    
    public static ThreadNetworkMap loadByThread(Context context, long threadId) {
        ThreadNetworkMap map = new ThreadNetworkMap();
        // Only indexes 2 (msg_id) and 3 (sms_network) are read; _ID and thread_id are fetched but
        // unused.
        Cursor cursor = context.getContentResolver().query(ScheduledMessages.contentUri,
            new String[] {
                ScheduledMessages._ID,
                "thread_id",
                "msg_id",
                "sms_network" },
            "thread_id = " + threadId, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long msgId = cursor.getLong(2);
                    String network = cursor.getString(3);
                    // A repeated msg_id overwrites the earlier network, and a null network is
                    // stored as a null value, so hasMsg is still true for it.
                    map.networks.put(msgId, network);
                }
            }
        }
        finally {
            Util.closeQuietly(cursor);
        }
        
        return map;
    }
}
