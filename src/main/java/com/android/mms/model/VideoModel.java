/*
 * Builds the video media object for a slide region, taking its file name and MIME type either from
 * a content provider row or from a file URI's extension. The URI constructor first delegates to
 * the plain constructor with no type or id, fills fileName and contentType according to the
 * scheme, calls initMedia, and then hands the settled type to the content restriction check. For a
 * scheme other than content or file, neither branch runs, initMedia is not called, and only the
 * restriction check follows. The event method a turns SMIL start, end and pause events into a
 * playback action and a visibility change, then notifies listeners.
 */
package com.android.mms.model;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.Telephony.Mms;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.android.mms.drm.DrmWrapper;
import com.google.android.mms.MmsException;
import com.google.android.mms.util.SqliteWrapper;

import java.io.IOException;

import org.w3c.dom.a.b_2;

@TargetApi(19)
public class VideoModel extends RegionMediaModel {
    public VideoModel(Context context, Uri uri, RegionModel region)
            throws MmsException {
        this(context, null,  null, uri, region);

        if (uri.getScheme().equals("content")) {
            ContentResolver cr = this.context.getContentResolver();
            // A null cursor fails the constructor at once; an empty cursor fails below with
            // "Nothing found".
            Cursor c = SqliteWrapper.query(this.context, cr, uri,
                                           null, null, null, null);
            if (c == null) {
                throw new MmsException("Bad URI: " + uri);
            }
            try {
                if (c.moveToFirst()) {
                    if (c.getColumnIndex(MediaStore.MediaColumns.DATA) != -1) {
                        int columnIndex = c.getColumnIndexOrThrow(Images.Media.DATA);
                        String path = c.getString(columnIndex);
                        // Keeps only the text after the last slash, e.g. "/sdcard/DCIM/clip.mp4"
                        // gives "clip.mp4"; a path with no slash is kept whole, since lastIndexOf
                        // returns -1 and the substring starts at 0.
                        fileName = path.substring(path.lastIndexOf('/') + 1);
                    } else {
                        fileName = "video";
                    }

                    // The media MIME_TYPE column is preferred, then the MMS part content type
                    // column; if neither exists or the value is empty, the constructor throws.
                    if (c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE) != -1) {
                        int mimeTypeColumnIndex = c.getColumnIndexOrThrow(Images.Media.MIME_TYPE);
                        contentType = c.getString(mimeTypeColumnIndex);
                    } else if (c.getColumnIndex(Mms.CONTENT_TYPE) != -1) {
                        contentType = c.getString(c.getColumnIndex(Mms.CONTENT_TYPE));
                    }
                    if (TextUtils.isEmpty(contentType)) {
                        throw new MmsException("Type of media is unknown.");
                    }
                } else {
                    // Bad uri?
                    throw new MmsException("Nothing found: " + uri);
                }
            } finally {
                // Closed in finally, before initMedia, so the cursor is released on every exit,
                // including the thrown exceptions.
                c.close();
            }
            initMedia();
        } else if (uri.getScheme().equals("file")) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType;
            if (TextUtils.isEmpty(extension)) {
                // Fall back to whatever follows the last dot of the URI.
                int dotPos = uri.toString().lastIndexOf('.');
                if (uri.toString().length() >= dotPos) {
                    extension = uri.toString().substring(dotPos + 1);
                }
            }

            // An extension that MimeTypeMap does not know yields null or empty, and the
            // constructor throws.
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                throw new MmsException("Type of media is unknown.");
            }

            // An audio type keeps its subtype but is relabelled as video, e.g. "audio/mp4" becomes
            // "video/mp4", because the substring starts at the slash.
            if (mimeType.startsWith("audio")) {
                mimeType = "video" + mimeType.substring(mimeType.lastIndexOf('/'));
            }

            fileName = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
            contentType = mimeType;
            initMedia();
        }
        // Runs for both schemes once contentType is final, so a type from either source goes
        // through the same video check.
        ContentRestrictionFactory.getContentRestriction(this.context).checkVideoContentType(contentType);    
    }

    public VideoModel(Context context, String contentType, String contentId, Uri uri, RegionModel region) {
        // Passes the fixed "video" tag to RegionMediaModel; unlike the URI constructor, it queries
        // nothing and sets no file name.
        super(context, "video", contentType, contentId, uri, region);
    }

    public VideoModel(Context context, String contentType, String contentId, DrmWrapper drmWrapper, RegionModel region) throws IOException {
        super(context, "video", contentType, contentId, drmWrapper, region);
    }

    @Override
    protected final boolean isVisual() {
        return true;
    }

    @Override
    public final void a(b_2 event) {
        String eventName = event.a();
        MediaAction action = MediaAction.NO_ACTIVE_ACTION;
        // Start and pause both show the video; end hides it unless fill is 1, in which case
        // visible keeps its current value. An unrecognised event name leaves the action at
        // NO_ACTIVE_ACTION.
        if (eventName.equals("SmilMediaStart")) {
            action = MediaAction.START;
            visible = true;
        } else if (eventName.equals("SmilMediaEnd")) {
            action = MediaAction.STOP;
            if (fill != 1) {
                visible = false;
            }
        } else if (eventName.equals("SmilMediaPause")) {
            action = MediaAction.PAUSE;
            visible = true;
        }
        // Every event, known or not, appends exactly one action before notifyModelChanged(false)
        // tells listeners of the change.
        appendAction(action);
        notifyModelChanged(false);
    }
}
