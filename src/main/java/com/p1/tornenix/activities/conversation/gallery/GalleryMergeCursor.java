/*
 * Joins the given cursors into one, with MergeCursor's behaviour unchanged.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.database.Cursor;
import android.database.MergeCursor;

public final class GalleryMergeCursor extends MergeCursor {
    public GalleryMergeCursor(Cursor[] cursors) {
        super(cursors);
    }
}
