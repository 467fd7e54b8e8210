package com.p1.tornenix.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mms.model.MediaModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.android.mms.model.TextModel;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.p1.tornenix.mms.MmsUtils;

import java.nio.charset.StandardCharsets;

/**
 * Writes content into a slideshow, slide by slide; slides are named by their index.
 */
public final class SlideshowWriter {
    private final Context context;
    private final SlideshowModel slideshow;

    public SlideshowWriter(Context context, SlideshowModel slideshow) {
        this.context = context;
        this.slideshow = slideshow;
    }

    /**
     * Starts the slideshow over with one empty slide.
     */
    public void start() {
        slideshow.slides.clear();
        slideshow.currentMessageSize = 0;
        addSlide();
    }

    /**
     * Adds an empty slide at the end.
     */
    public void addSlide() {
        slideshow.add(new SlideModel(slideshow));
    }

    /**
     * Adds the image, sound or video at the URI to the slide, in place of one of the same kind.
     * Its type is asked of the URI's provider, or else guessed from the file extension; content
     * of no known type throws.
     */
    public void addPart(int slideIndex, Uri uri) throws MmsException {
        String contentType = context.getContentResolver().getType(uri);
        if (contentType == null) {
            contentType = MmsUtils.guessMimeType(uri);
        }
        if (contentType == null) {
            throw new MmsException("Type of media is unknown: " + uri);
        }
        slideshow.get(slideIndex).add(MediaModel.create(context, contentType, uri.getLastPathSegment(), uri));
    }

    /**
     * Adds text to the slide, in place of any text it has.
     */
    public void addPart(int slideIndex, String text) {
        setText(slideIndex, text);
    }

    /**
     * Sets the text of the slide (text/plain, UTF-8). Null or empty text leaves the slide as it is.
     */
    public void setText(int slideIndex, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        slideshow.get(slideIndex).add(new TextModel(context, ContentType.TEXT_PLAIN, "text_" + slideIndex + ".txt", CharacterSets.UTF_8,
                text.getBytes(StandardCharsets.UTF_8)));
    }
}
