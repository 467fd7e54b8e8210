/*
 * Queues a stored message for sending by inserting a sending_queue row through the provider,
 * naming the network to send it through.
 */
package com.p1.tornenix.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public final class SendingQueue implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/sending_queue");
    
    public static void enqueueSend(Context context, Uri uri, String network) {
        ContentValues values = new ContentValues();
        // The message id is the first path segment, so a uri whose path is /42 gives 42; a
        // non-numeric segment throws NumberFormatException, and an empty path throws
        // IndexOutOfBoundsException.
        values.put("sms_id", Long.parseLong(uri.getPathSegments().get(0)));
        values.put("send_via", network);
        // New entries start with failed_yn set to N.
        values.put("failed_yn", "N");
        context.getContentResolver().insert(SendingQueue.contentUri, values);
    }
}
