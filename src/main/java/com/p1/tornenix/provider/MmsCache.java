/*
 * Extracts the summary a message list needs from an MMS held in the system provider and caches it
 * as one row in the app's mms_cache table, together with a PNG thumbnail of the first image or
 * video frame. store loads the PDU and reduces it to sender, date, size, attachment type, preview
 * text and a media reference. It then inserts the row through the content resolver and invalidates
 * the thread's cached text. Thumbnail sizes are kept in small files named <message id>.dim under
 * the app's files/mms directory, which readDimensions, clearCache and deleteDimensions read, reset
 * and remove.
 */
package com.p1.tornenix.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.android.mms.model.ImageModel;
import com.android.mms.model.MediaModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.android.mms.model.TextModel;
import com.android.mms.model.VideoModel;
import com.android.mms.ui.MessageUtils;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.MmsThreadTextCache;
import com.tornenix.ResourceIds;
import com.p1.tornenix.media.MediaFrameLoader;
import com.p1.tornenix.mms.MmsUtils;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Util;
import com.tornenix.util.VCardParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class MmsCache implements BaseColumns {
    
    /**
     * One Paint reused for every thumbnail draw.
     */
    private static final Paint paint = new Paint();
    
    public static final Uri MMS_CACHE_URI = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/mms_cache");
    
    /**
     * msgUri must end in a numeric message id, because that id names both the cache row's msg_id
     * and the dimensions file. Loading the PDU can throw MmsException, which reaches the caller
     * before anything is written.
     */
    public static Uri store(Context context, Uri msgUri, long threadId, long creationDate, boolean showVideoThumbnail) throws MmsException {
        
        PduPersister pdp = PduPersister.getPduPersister(context.getApplicationContext());
        String sender;
        String contentLocation;
        long date;
        int messageSize;
        String text = null;

        GenericPdu pdu = pdp.load(msgUri);
        int attachmentType = -1;
        ByteArrayOutputStream bytes = null;        
        String contentType = null;
        String dataUri = null;
        
        // A notification has not been downloaded yet, so only its header is used: size comes from
        // the notification, and its expiry rather than a send date fills the date column.
        if (pdu instanceof NotificationInd) {
            NotificationInd notificationPdu = (NotificationInd)pdu;
            sender = getSender(context, notificationPdu);
            contentLocation = new String(notificationPdu.getContentLocation());
            messageSize = (int)notificationPdu.getMessageSize();
            // PDU times are in seconds; multiplying by 1000 gives the milliseconds stored in date,
            // e.g. 90 s becomes 90000 ms.
            date = notificationPdu.getExpiry() * 1000;
        } else {
            // Precondition: any PDU that is not a notification must be a MultimediaMessagePdu for
            // this cast.
            MultimediaMessagePdu sendReq = (MultimediaMessagePdu) pdu;
            contentLocation = null;

            SlideshowModel slideshow = SlideshowModel.createFromPduBody(context, sendReq.getBody());
            
            // If there is a text and image slide replace the slideshow with a
            // new one that just has a slide with the text and image on it.
            if (slideshow.size() == 2) {
                SlideModel slide1 = slideshow.get(0);
                SlideModel slide2 = slideshow.get(1);
                // The pair qualifies when the first slide is text only and the second has an image
                // and nothing else, or when the second is text only and the first has an image;
                // the merged slideshow then holds a single slide with both.
                if ((slide1.isTextOnly() && slide2.hasImage() && !slide2.hasText() && !slide2.hasAudio() && !slide2.hasVideo())
                    || (slide2.isTextOnly() && slide1.hasImage())) {
                    slideshow = SlideshowModel.createNew(context, false);
                    SlideModel combinedSlide = new SlideModel(slideshow);
                    if (slide1.hasText()) {
                        combinedSlide.add((TextModel)slide1.a);
                    } else {
                        combinedSlide.add((TextModel)slide2.a);
                    }
                    if (slide1.hasImage()) {
                        combinedSlide.add((ImageModel)slide1.b);
                    } else {
                        combinedSlide.add((ImageModel)slide2.b);
                    }
                    slideshow.add(combinedSlide);
                }
            }
            
            // The attachment type is taken from the slideshow after any merge, so a merged text
            // and image pair is classified as one slide.
            attachmentType = MessageUtils.getAttachmentType(slideshow);
            
            if (sendReq instanceof RetrieveConf) {
                RetrieveConf retrieveConf = (RetrieveConf)sendReq;
                sender = getSender(context, retrieveConf);
                date = retrieveConf.getDate() * 1000;
            } else {
                // Without a RetrieveConf the sender is the localized label for self, and the PDU's
                // own date is used.
                sender = context.getString(ResourceIds.StringIds.messagelist_sender_self);
                date = sendReq.getDate() * 1000;
            }
            if(!slideshow.isEmpty()) {
                SlideModel slide = null;

                // Only the first slide supplies the preview text and the thumbnail source.
                slide = slideshow.get(0);
                if (slide != null && slide.hasText()) {
                    if (((TextModel)slide.a).isDrmProtected()) {
                        text = context.getString(ResourceIds.StringIds.drm_protected_text);
                    } else {
                        text = ((TextModel)slide.a).getText().toString();
                    }
                }
                
                // Attachment type 0 has no media thumbnail.
                if (attachmentType != 0
                    && slide != null && (slide.hasImage() || slide.hasVideo())) {

                    MediaModel mediaModel;
                    // An image is chosen over a video when the slide has both.
                    if (slide.hasImage()) {
                        mediaModel = (ImageModel)slide.b;
                    } else {
                        mediaModel = (VideoModel)slide.d;
                    }

                    // Attachment type 4 stores no content type or data uri.
                    if (attachmentType != 4) {
                        contentType = mediaModel.getContentType();
                        dataUri = mediaModel.uri.toString();
                    }
                    
                    Bitmap initialBitmap = null;
                    if (mediaModel instanceof ImageModel) {
                        ImageModel im = (ImageModel)mediaModel;
                        // The image is decoded through BitmapUtil with the screen size passed as
                        // its limit.
                        initialBitmap = BitmapUtil.readBitmapWithADimensionLimit(context, im.uri, ImageSize.screenSize());
                    } else if (mediaModel instanceof VideoModel) {
                        boolean getBitmap;
                        if (showVideoThumbnail) {
                            // If showing video thumbnails explicitly then try to
                            // show one even if it involves downloading the video.
                            getBitmap = true;
                        } else {
                            // Otherwise the video-thumbnail preference decides whether a frame is
                            // extracted; with it off, video messages get no thumbnail.
                            getBitmap = ChompPrefs.isVideoThumbnailEnabled(context);
                        }
                        
                        if (getBitmap) {
                            initialBitmap = MediaFrameLoader.extractVideoFrame(context, mediaModel.uri);
                        }
                    }
                    
                    Bitmap thumbnailImage = null;
                    if (initialBitmap != null) {
                        // Found a frame, so create the 'actual' thumbnail image.
                        int thumbnailSize = Util.dpToPx(178.0F);
                        // Any bitmap that is not exactly thumbnailSize square is rescaled, up as
                        // well as down, so that its longer side equals thumbnailSize and the
                        // aspect ratio is kept.
                        if (initialBitmap.getWidth() != thumbnailSize
                            || initialBitmap.getHeight() != thumbnailSize) {
                            
                            // Scale so that the larger side fits thumbnailSize.
                            float s = initialBitmap.getWidth() - thumbnailSize > initialBitmap.getHeight() - thumbnailSize ? (float)thumbnailSize / (float)initialBitmap.getWidth() : (float)thumbnailSize / (float)initialBitmap.getHeight();
                            // Example with thumbnailSize 200: a 400x300 frame compares 200 > 100,
                            // so s is 0.5 and the target is 200x150; a 100x50 frame gives s 2 and
                            // a 200x100 target.
                            int targetWidth = Math.round(initialBitmap.getWidth() * s);
                            int targetHeight = Math.round(initialBitmap.getHeight() * s);
            
                            thumbnailImage = BitmapUtil.createBitmap(targetWidth,  targetHeight, Bitmap.Config.ARGB_8888);
                            // If BitmapUtil returns null, thumbnailImage stays null and neither
                            // the dimensions file nor thumbnail bytes are written.
                            if (thumbnailImage != null) {
                                Matrix m = new Matrix();
                                m.postScale(s, s);
                                
                                Canvas canvas = new Canvas(thumbnailImage);
                                canvas.drawBitmap(initialBitmap, m, paint);
                            }
                            
                        } else {
                            thumbnailImage = initialBitmap;
                        }
                        
                        if (thumbnailImage != null) {
                            Rect dimensions = new Rect(0, 0, thumbnailImage.getWidth(), thumbnailImage.getHeight());
                            // The dimensions file records the final thumbnail size as
                            // "width,height", e.g. "200,150", the format readDimensions parses.
                            File dimensionsFile = getDimensionsFile(msgUri, getCacheDir(context));
                            Util.writeStringToFile(dimensions.width() + "," + dimensions.height(), dimensionsFile);
                        }
                    }
                    
                    if (thumbnailImage != null) {
                        bytes = new ByteArrayOutputStream(8000);
                        // PNG ignores the quality argument, so 100 only fills the parameter; these
                        // bytes become the thumbnail column.
                        thumbnailImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    }
                    
                } else {
                    // Set standard entries for dimensions:
                    File dimensionsFile = getDimensionsFile(msgUri, getCacheDir(context));
                    // Slides without an image or video, or with attachment type 0, record 0,0, so
                    // readDimensions reports an empty size rather than finding no file.
                    Util.writeStringToFile("0,0", dimensionsFile);
                    
                    // Scans the raw PDU parts, not the slides, for the first vCard; only that part
                    // is read, and the loop stops there even when its text column is null.
                    int len = sendReq.getBody().getPartsNum();
                    for (int i = 0; i < len; i++) {
                        PduPart part = sendReq.getBody().getPart(i);
                        String type = new String(part.getContentType());
                        if (MmsUtils.isVCardType(type)) {
                            Cursor c = context.getContentResolver().query(
                                part.getDataUri(),
                                new String[] {"text"},
                                null,
                                null,
                                null);
                            try {
                                if (c != null) {
                                    if (c.moveToFirst()) {
                                        if(!c.isNull(0)) {
                                            // The vCard's name becomes the preview text and its
                                            // part URI and content type fill the media columns,
                                            // replacing any first-slide text set above.
                                            text = VCardParser.parseName(c.getString(0).getBytes());
                                            dataUri = part.getDataUri().toString();
                                            contentType = type;
                                        }
                                    }
                                }
                            } finally {
                                Util.closeQuietly(c);
                            }
                            break;
                        }
                    }
                }
            }
            
            // Message size comes from the slideshow model, after any merge.
            messageSize = slideshow.currentMessageSize;
            // For full messages only, falls back to MmsUtils text when neither the first slide nor
            // a vCard gave preview text.
            if (text == null) {
                text = MmsUtils.getMessageText(context, msgUri, false);
            }
        }
        
        // Fields left unset above, such as content_location for full messages or content_type
        // without media, are stored as null.
        ContentValues values = new ContentValues();
        long msgId = ContentUris.parseId(msgUri);
        values.put("msg_id", msgId);
        values.put("content_location", contentLocation);
        values.put("message_size", messageSize);
        values.put("attachment_type", attachmentType);
        values.put("sender", sender);
        values.put("date", date);
        values.put("content_type", contentType);
        values.put("data_uri", dataUri);
        values.put("thread_id", threadId);
        values.put("text", text);
        values.put("creation_date", creationDate);
        // The thumbnail column is left out of the insert when no thumbnail was made.
        if (bytes != null) {
            values.put("thumbnail", bytes.toByteArray());
        }
        
        // Returns the URI the provider reports for the new row.
        Uri result = context.getContentResolver().insert(MmsCache.MMS_CACHE_URI, values);

        TorneNix.getAnalytics().post(new MmsCacheEvent(msgId));
        
        // The thread's cached text is keyed by its id as a string and is dropped so it is rebuilt
        // including this message.
        MmsThreadTextCache.instance.invalidate(threadId+"");
        
        return result;
    }
    
    /**
     * Resets the stored dimensions of the message to 0,0.
     */
    public static void clearCache(Context context, Uri msgUri) {
        // Writes 0,0 instead of deleting the file, so readDimensions then returns an empty Rect
        // rather than null.
        Util.writeStringToFile("0,0", getDimensionsFile(msgUri, getCacheDir(context)));
    }
    

    /**
     * Creates files/mms on first use; a failure is only logged and the path is returned anyway, so
     * later writes into it can fail.
     */
    private static File getCacheDir(Context context) {
        File dir =  new File(context.getFilesDir(), "mms");
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                Log.w("TorneNix", e.getMessage(), e);
            }
        }
        return dir;
    }
    
    /**
     * Precondition: pdu is a NotificationInd or a RetrieveConf, since every other type reaches the
     * RetrieveConf cast. Either kind without a From address gets the localized anonymous label.
     */
    private static String getSender(Context context, GenericPdu pdu) {
        String ret;
        if (pdu instanceof NotificationInd) {
            NotificationInd notIfy = (NotificationInd) pdu;
            if (notIfy.getFrom() != null) {
                ret = notIfy.getFrom().getString();
            } else {
                ret = context.getString(ResourceIds.StringIds.anonymous_recipient);
            }
        } else {
            RetrieveConf retrieveConf = (RetrieveConf) pdu;
            if (retrieveConf.getFrom() != null) {
                ret = retrieveConf.getFrom().getString();
            } else {
                ret = context.getString(ResourceIds.StringIds.anonymous_recipient);
            }
        }
        
        return ret;
    }
    
    private static File getDimensionsFile(Uri msgUri, File dir) {
        long id = ContentUris.parseId(msgUri);
        // E.g. a URI ending in /42 maps to 42.dim.
        return new File(dir, Long.toString(id) + ".dim");
    }
    
    /**
     * Reads only the first line and returns null when the file is missing, the line is empty, has
     * no comma, ends in the comma, or either number fails to parse; "320,240" gives Rect(0, 0,
     * 320, 240).
     */
    public static Rect readDimensions(Context context, Uri msgUri) {
        File dimensionsFile = getDimensionsFile(msgUri, MmsCache.getCacheDir(context));
        Rect dimensions = null;
        if (dimensionsFile.exists()) {
            LineNumberReader nbr = null;
            try {
                try {
                    nbr = new LineNumberReader(new FileReader(dimensionsFile));
                    String line = nbr.readLine();
                    if (line != null) {
                        int comma = line.indexOf(',');
                        if (comma != -1 && comma < line.length() - 1) {
                            String width = line.substring(0, comma);
                            String height = line.substring(comma + 1);
                            
                            dimensions = new Rect(0, 0, Integer.parseInt(width), Integer.parseInt(height));
                        }
                    }
                } finally {
                    // The reader is closed here, and the IOException and NumberFormatException
                    // handlers below only log, so nothing is rethrown.
                    Util.closeReader(nbr);
                }
            } catch (IOException e) {
                Log.w("TorneNix", e.getMessage(), e);
            } catch (NumberFormatException e) {
                Log.w("TorneNix", e.getMessage(), e);
            }
        }
        return dimensions;
    }
    
    public static void deleteCacheDir(Context context) {
        // Removes every dimensions file at once; getCacheDir first recreates the directory if it
        // is missing.
        Util.deleteRecursively(getCacheDir(context));
    }
    
    public static void deleteDimensions(Context context, Uri msgUri) {
        File dimensionsFile = getDimensionsFile(msgUri, getCacheDir(context));
        if (dimensionsFile.exists()) {
            dimensionsFile.delete();
        }
    }
}
