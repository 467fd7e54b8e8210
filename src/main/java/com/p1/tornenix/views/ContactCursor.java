/*
 * Exposes rows through the RingtoneCursor accessors, with an id in column 0, a title in column 1
 * and a URI string in column 2.
 */
package com.p1.tornenix.views;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.p1.tornenix.activities.RingtoneCursor;

public final class ContactCursor extends CursorWrapper implements RingtoneCursor {
    /**
     * Constructor.
     *
     * @param cursor Underlying cursor.
     */
    public ContactCursor(final Cursor cursor) {
        super(cursor);
    }

    @Override
    public long getId() {
        return getLong(0);
    }

    @Override
    public String getTitle() {
        return getString(1);
    }

    @Override
    public Uri getUri() {
        final String uriString = getString(2);
        Uri uri = null;

        if (!TextUtils.isEmpty(uriString)) {
            uri = Uri.parse(uriString);
            final long id = getLong(0);

            // Only append the id if the URI doesn't already end with it
            if (!uriString.endsWith(Long.toString(id))) {
                uri = ContentUris.withAppendedId(uri, id);
            }
        }
        return uri;
    }
}
