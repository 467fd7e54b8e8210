/*
 * Wraps an audio media cursor so it answers the RingtoneCursor calls. It reads the id from column
 * 0 and the title from column 1, so the wrapped query must project those columns in that order.
 */
package com.p1.tornenix.views;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.MediaStore;

import com.p1.tornenix.activities.RingtoneCursor;

public final class AudioCursor extends CursorWrapper implements RingtoneCursor {
    public AudioCursor(Cursor cursor) {
        super(cursor);
    }

    public final long getId() {
        return getLong(0);
    }

    public final String getTitle() {
        return getString(1);
    }
    
    /**
     * The URI is the external audio table with the id appended; for example, id 42 gives
     * EXTERNAL_CONTENT_URI followed by /42.
     */
    public final Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getLong(0)); 
    }
}
