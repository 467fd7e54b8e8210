/*
 * A cursor over ringtone rows that also gives each row's title, URI and id.
 */
package com.p1.tornenix.activities;

import android.database.Cursor;
import android.net.Uri;

public interface RingtoneCursor extends Cursor {
    String getTitle();
    Uri getUri();
    long getId();
}
