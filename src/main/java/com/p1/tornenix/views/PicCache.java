/*
 * Loads the user's own picture from myPic.png in the app's files directory. It keeps the last
 * decoded bitmap and reuses it while the file's modification time is unchanged.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.tornenix.ContactsCache;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Util;

import java.io.File;

public final class PicCache {
    private Context context;
    ContactsCache settings;
    
    /**
     * -1 is used as the starting value so that the first call with an existing file reads and
     * decodes it.
     */
    private long     cachedModified = -1L;
    private Bitmap   cachedBitmap;
    
    public PicCache(Context context) {
        this.context = context;
        settings = Util.getTorneNix(context).smsIndex;
    }
    
    /**
     * Synchronized because the cached time and bitmap are checked and replaced together. Returns
     * null when the file is missing or cannot be decoded.
     */
    public final synchronized Bitmap loadPicture() {
        Bitmap result = null;
        File picFile = new File(context.getFilesDir(), "myPic.png");
        if (picFile.exists()) {
            long lastModified = picFile.lastModified();
            if (lastModified == cachedModified  &&  cachedBitmap != null) {
                result = cachedBitmap;
            } else {
                cachedModified = lastModified;
                Bitmap bitmap = BitmapUtil.readBitmap(picFile.getAbsolutePath(), context);
                if (bitmap != null) {
                    cachedBitmap = bitmap;
                    result = cachedBitmap;
                }
            }
        }
        return result;
    }
}
