/*
 * Base of the slide media. MediaModel.create picks the subclass from the content type and measures
 * the data. SlideModel.add and remove set slide and fold size into the slide and slideshow totals.
 * SlideshowModel writes contentType, fileName, tag and uri into message parts, and later repoints
 * uri through sync. Media other than text need a readable URI, or create throws.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

import com.android.mms.UnsupportContentTypeException;
import com.android.mms.drm.DrmWrapper;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.tornenix.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.a.b_2;

/**
 * One media item of a slide: its type, its name in the message (the part's content location),
 * where its data is (h) and how many bytes it has. Text keeps its data in the model (TextModel);
 * images, audio and video are read from their URI.
 */
public abstract class MediaModel {

    /**
     * What the SMIL player last asked this media to do.
     */
    public enum MediaAction {
        NO_ACTIVE_ACTION,
        START,
        STOP,
        PAUSE
    }

    protected Context context;
    /** The SMIL element name: "text", "img", "audio" or "video". */
    protected String tag;
    /**
     * Written into each part by SlideshowModel.toPduBody, so it must not be null for media that
     * sit in a slideshow.
     */
    protected String contentType;
    /** The part's content location, e.g. "IMG_0042.jpg". */
    protected String fileName;
    /** Where the data is; null for text. */
    public Uri uri;
    /** Size of the data in bytes. */
    protected int size;
    /** SMIL fill; 1 keeps the media shown after it ends. */
    protected short fill;
    /**
     * Assigned only by the DrmWrapper constructor, which leaves uri null.
     */
    protected DrmWrapper drmWrapper;
    /** The slide this media sits in, or null. */
    SlideModel slide;
    private final ArrayList<MediaAction> actions = new ArrayList<MediaAction>();

    protected MediaModel(Context context, String tag, String contentType, String fileName, Uri uri) {
        this.context = context;
        this.tag = tag;
        this.contentType = contentType;
        this.fileName = fileName;
        this.uri = uri;
    }

    protected MediaModel(Context context, String tag, String contentType, String fileName, DrmWrapper drmWrapper)
            throws IOException {
        // Delegates with a null URI, so initMedia would throw for media built this way.
        this(context, tag, contentType, fileName, (Uri) null);
        this.drmWrapper = drmWrapper;
    }

    /**
     * Makes the image, audio or video model for content of the given type at a URI. Any other
     * type throws UnsupportContentTypeException.
     */
    public static MediaModel create(Context context, String contentType, String fileName, Uri uri) throws MmsException {
        MediaModel media;
        // Image is tested first, then audio, then video, so a type matching more than one takes
        // the first match.
        if (ContentType.isImageType(contentType)) {
            media = new ImageModel(context, contentType, fileName, uri);
        } else if (ContentType.isAudioType(contentType)) {
            media = new AudioModel(context, contentType, fileName, uri);
        } else if (ContentType.isVideoType(contentType)) {
            media = new VideoModel(context, contentType, fileName, uri, null);
        } else {
            // Text types also end up here: text media are made by TextModel directly, not by this
            // method.
            throw new UnsupportContentTypeException("Unsupported content type: " + contentType);
        }
        // Measured only after construction, so a null or unreadable URI throws MmsException and no
        // model is returned.
        media.initMedia();
        return media;
    }

    /**
     * The content type, e.g. "image/jpeg".
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Where the data is.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Measures the data at the URI. A URI that cannot be read throws.
     */
    protected void initMedia() throws MmsException {
        // A null URI throws before any read, and the message names fileName.
        if (uri == null) {
            throw new MmsException("No data for " + fileName);
        }
        try {
            // The byte count, cast to int; SlideModel sums it into the slide and slideshow totals.
            size = (int) Util.countUriBytes(context, uri);
        } catch (IOException e) {
            // IOException is wrapped so that callers handle a single checked type.
            throw new MmsException(e);
        }
    }

    /**
     * Whether the media is shown on the slide (images and video) rather than only heard or read.
     */
    protected boolean isVisual() {
        return false;
    }

    /**
     * Handles a SMIL player event. Only media that play (video) act on the player's events.
     */
    public void a(b_2 event) {
        // Records NO_ACTIVE_ACTION; the event itself is not read here.
        appendAction(MediaAction.NO_ACTIVE_ACTION);
    }

    protected void appendAction(MediaAction action) {
        actions.add(action);
    }

    /**
     * Tells the slide holding this media that it changed; when its data changed, the slide and
     * slideshow sizes are brought up to date.
     */
    protected void notifyModelChanged(boolean dataChanged) {
        // dataChanged false, as from AudioModel.stop, does nothing, and media not on a slide have
        // no totals to update.
        if (dataChanged && slide != null) {
            slide.updateSize();
        }
    }
}
