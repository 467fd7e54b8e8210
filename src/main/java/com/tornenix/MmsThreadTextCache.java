/*
 * Builds a conversation's one-line preview from the newest mms_cache row of that thread, with
 * thread-id strings as AsyncResourceCache keys. loadResource parses the key, queries the row with
 * the largest _id for the thread, and turns it into a ThreadTextPreview. Text rows give their own
 * text. Audio, picture, GIF, video and slideshow rows give a localized sent or received phrase,
 * chosen by comparing the sender column with the self label; other cases give null text.
 */
package com.tornenix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.p1.tornenix.provider.MmsCacheTable;
import com.tornenix.util.AsyncResourceCache;
import com.tornenix.util.Util;

public final class MmsThreadTextCache extends AsyncResourceCache {
    /**
     * Immutable pair; null text means there is nothing to show.
     */
    public static final class ThreadTextPreview {
        public final long threadId;
        public final String text;

        public ThreadTextPreview(long threadId, String text) {
            this.threadId = threadId;
            this.text = text;
        }
    }
    
    @SuppressLint("StaticFieldLeak")
    public static MmsThreadTextCache instance;

    MmsThreadTextCache(Context context) {
        super(context, "MMS Thread Text Cache");
    }

    @Override
    protected final Object loadResource(Context context, String key) {
        return loadPreviewText(context, key);
    }

    /**
     * A row counts as sent by the user only when column 5 equals the localized self label exactly.
     */
    private boolean isSentByMe(Cursor cursor) {
        return Util.objectsEqual((Object) cursor.getString(5),
                (Object) context.getString(ResourceIds.StringIds.messagelist_sender_self));
    }
    
    private ThreadTextPreview loadPreviewText(Context context, String threadId) {
        // The key must be a decimal thread id; any other string throws NumberFormatException.
        long threadIdLong = Long.parseLong(threadId);
        final MmsCacheTable contentProvider = TorneNix.getInstance().contentProvider;
        // Newest cached MMS of the thread.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("mms_cache");
        // Queries the provider's database directly. The subquery picks the largest _id in the
        // thread, so rows 10, 14 and 12 for thread 3 give row 14.
        Cursor cursor = builder.query(contentProvider.helper.getReadableDatabase(), MmsCacheTable.COLUMNS,
                "_id = (select max(_id) from mms_cache where thread_id = ?)", new String[] { "" + threadIdLong },
                null, null, null, null);
        try {
            ThreadTextPreview preview;
            // A null cursor or a thread with no cached rows yields a preview with null text.
            if (cursor == null) {
                preview = new ThreadTextPreview(threadIdLong, null);
            }
            else if (cursor.moveToFirst()) {
                // Column 4 selects the branch: 0 uses the text in column 10, 3 audio, 1 picture or
                // GIF, 2 video, 4 slideshow; any other value gives null text.
                if (cursor.getInt(4) == 0) {
                    String text = cursor.getString(10);
                    if (TextUtils.isEmpty(text)) {
                        preview = new ThreadTextPreview(threadIdLong, null);
                    }
                    else {
                        preview = new ThreadTextPreview(threadIdLong, text);
                    }
                }
                else if (cursor.getInt(4) == 3) {
                    preview = new ThreadTextPreview(threadIdLong,
                            isSentByMe(cursor) ? context.getString(ResourceIds.StringIds.you_sent_an_audio_attachment) :
                                context.getString(ResourceIds.StringIds.you_have_received_an_audio_attachment));
                }
                else if (cursor.getInt(4) == 1) {
                    String contentType = cursor.getString(7);
                    // Column 7 holds the content type, matched without regard to case. For
                    // example, image/gif gets the GIF phrase and image/jpeg the picture phrase.
                    if (contentType.toLowerCase().indexOf("gif") >= 0) {
                        preview = new ThreadTextPreview(threadIdLong,
                                isSentByMe(cursor) ? context.getString(ResourceIds.StringIds.you_sent_a_gif) :
                                    context.getString(ResourceIds.StringIds.you_have_received_a_gif));
                    }
                    else {
                        preview = new ThreadTextPreview(threadIdLong,
                                isSentByMe(cursor) ? context.getString(ResourceIds.StringIds.you_sent_a_picture) :
                                    context.getString(ResourceIds.StringIds.you_have_received_a_picture));
                    }
                }
                else if (cursor.getInt(4) == 2) {
                    preview = new ThreadTextPreview(threadIdLong,
                            isSentByMe(cursor) ? context.getString(ResourceIds.StringIds.you_sent_a_video_attachment) :
                                context.getString(ResourceIds.StringIds.you_have_received_a_video_attachment));
                }
                else if (cursor.getInt(4) == 4) {
                    preview = new ThreadTextPreview(threadIdLong,
                            isSentByMe(cursor) ? context.getString(ResourceIds.StringIds.you_sent_a_slideshow_attachment) :
                                context.getString(ResourceIds.StringIds.you_have_received_a_slideshow_attachment));
                }
                else {
                    preview = new ThreadTextPreview(threadIdLong, null);
                }
            }
            else {
                preview = new ThreadTextPreview(threadIdLong, null);
            }
            return preview;
        }
        finally {
            // The cursor is closed on every return and on exceptions.
            Util.closeQuietly(cursor);
        }
    }

    @Override
    protected final Object defaultValue(String key) {
        return null;
    }
}
