/*
 * Reads an image's width, height and MIME type through a bounds-only decode, giving the shared
 * UNKNOWN value when the decoder reports no size. The rotation is chosen by the kind of uri. File
 * uris and MMS parts are read through EXIF; MMS parts are first copied to a temporary file.
 * Contacts uris are treated as upright. Other uris query an orientation column. Any IOException
 * falls back to no rotation.
 */
package com.tornenix.util;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Telephony;

import com.tornenix.TorneNix;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.system.FileStorage;
import com.tornenix.system.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageInfo extends ImageSize {
    /**
     * Shared result for undecodable input: 0 by 0 with a null MIME type.
     */
    public static final ImageInfo UNKNOWN = new ImageInfo(0, 0, null);
    public String mimeType;
    /**
     * Filled on the first getFileRotation call. Later calls return the stored value whatever file
     * they pass.
     */
    private Rotation rotation;

    private ImageInfo(int width, int height, String mimeType) {
        super(width, height);
        this.mimeType = mimeType;
    }

    /**
     * Returns null when the file can't be opened, and UNKNOWN when it opens but doesn't decode.
     */
    public static ImageInfo fromFile(File file) {
        Object[] logArgs = {ImageInfo.class, file};
        FileInputStream input = null;
        ImageInfo result = null;
        try {
            input = new FileInputStream(file);
            result = decodeBounds(input);
        } catch (IOException e) {
            Object[] errorArgs = {ImageInfo.class, file, e};
        } finally {
            Util.closeQuietly(input);
            Object[] resultArgs = {ImageInfo.class, file, result};
        }
        return result;
    }

    /**
     * Closes the caller's stream in every case, including when decoding throws.
     */
    public static ImageInfo fromStream(InputStream input) {
        ImageInfo result = null;
        try {
            result = decodeBounds(input);
            return result;
        } finally {
            Util.closeQuietly(input);
        }
    }

    public final Rotation getFileRotation(File file) {
        if (rotation == null)
        {
            rotation = getRotation(Uri.fromFile(file));
        }
        return rotation;
    }

    public final Rotation getRotation(Uri uri) {
        Rotation result;
        try
        {
            if (uri == null)
            {
                result = Rotation.NONE;
            }
            else if (StorageUtil.fileFromUri(uri) != null)
            {
                // File uris read the EXIF orientation directly.
                result = new Rotation(ExifUtil.getOrientation(TorneNix.getInstance(), uri));
            }
            else if ("com.android.contacts".equals(uri.getAuthority()))
            {
                // Contact photos are reported as upright without any query.
                result = Rotation.NONE;
            }
            else if (uri.toString().contains(Telephony.Mms.CONTENT_URI.toString()))
            {
                // MMS parts are copied to a temporary file so their EXIF data can be read
                Uri tempFile = MmsUtils.copyUriToFileUri(uri, "jpg");
                try
                {
                    result = new Rotation(ExifUtil.getOrientation(TorneNix.getInstance(), tempFile));
                }
                finally
                {
                    // Runs in the finally block, so the temporary copy is scheduled for deletion
                    // even when reading EXIF throws.
                    FileStorage.tempFileManager.scheduleDelete(StorageUtil.fileFromUri(tempFile));
                }
            }
            else
            {
                result = queryOrientation(uri);
            }
        }
        catch (IOException e)
        {
            Logger2.warn("TorneNix", "%s: getRotation(%s)", this, uri, e);
            result = Rotation.NONE;
        }
        return result;
    }

    private static ImageInfo decodeBounds(InputStream input) {
        ImageInfo result;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size and MIME fields are filled in; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapUtil.readBitmap(input, options, TorneNix.getInstance());
        // The decoder leaves -1 in these fields when it couldn't read the header.
        if (options.outWidth != -1 && options.outHeight != -1) {
            result = new ImageInfo(options.outWidth, options.outHeight, options.outMimeType);
        } else {
            result = UNKNOWN;
        }
        return result;
    }

    private Rotation queryOrientation(Uri uri) {
        try {
            // Asks only for the orientation column and uses the first row's value as degrees.
            Cursor cursor = TorneNix.getInstance().getContentResolver().query(uri, new String[]{"orientation"}, null, null, null);
            try
            {
                if (cursor.moveToFirst())
                {
                    return new Rotation(cursor.getInt(0));
                }
            }
            finally
            {
                Util.closeCursor(cursor);
            }
        } catch (Exception e) {
            Object[] errorArgs = {this, e};
        }
        // Also reached when the cursor has no rows.
        return Rotation.NONE;
    }
}
