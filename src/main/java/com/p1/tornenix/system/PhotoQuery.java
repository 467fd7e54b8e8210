/*
 * Queries the external image store for each image's file path and id, newest modified first. The
 * caller owns the returned cursor and must close it. A failed query is logged and returns null.
 */
package com.p1.tornenix.system;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tornenix.system.logging.Logger2;

public final class PhotoQuery {
    private ContentResolver contentResolver;

    public static PhotoQuery instance;

    public PhotoQuery(ContentResolver contentResolver2) {
        this.contentResolver = contentResolver2;
    }

    public Cursor queryRecentPhotos(int i) {
        Cursor cursor;
        try {
            Cursor query = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, null, null, new StringBuilder("date_modified DESC").toString());
            return query;
        } catch (Exception e) {
            Logger2.error("TorneNix", "%s: queryRecentPhotosWithLimit(%d) failed %s", this, -1, e);
            cursor = null;
            return cursor;
        }
    }
}
