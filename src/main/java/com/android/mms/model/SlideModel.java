/*
 * Keeps each slide's media both as a list in message order and as one field per kind, and keeps
 * the two in step through add, remove and set. size always equals the sum of the media sizes.
 * While the slideshow's list contains the slide, every change is first checked against, then added
 * to, currentMessageSize.
 */
package com.android.mms.model;

import java.util.ArrayList;

/**
 * One slide of a slideshow: at most one text (a), one image (b), one audio (c) and one video (d).
 * The fields image, audio and video hold the same media as b, c and d.
 */
public class SlideModel {
    public MediaModel a;
    public MediaModel b;
    public MediaModel c;
    public MediaModel d;
    public MediaModel image;
    public MediaModel audio;
    public MediaModel video;

    /** The media in the order they were added, which is their order in the message. */
    final ArrayList<MediaModel> media = new ArrayList<MediaModel>();
    /** Bytes of all media of the slide. */
    int size;
    /**
     * The owner; size changes reach it only while its slides list contains this slide.
     */
    SlideshowModel slideshow;

    public SlideModel(SlideshowModel slideshow) {
        this.slideshow = slideshow;
    }

    /** Whether the slide has text. */
    public boolean hasText() {
        return a != null;
    }

    /** Whether the slide has text and nothing else. */
    public boolean isTextOnly() {
        return a != null && b == null && c == null && d == null;
    }

    /** Whether the slide has an image. */
    public boolean hasImage() {
        return b != null;
    }

    /** Whether the slide has audio. */
    public boolean hasAudio() {
        return c != null;
    }

    /** Whether the slide has video. */
    public boolean hasVideo() {
        return d != null;
    }

    public void add(TextModel text) {
        add(text);
    }

    public void add(ImageModel image) {
        add(image);
    }

    /**
     * Adds the media in place of the slide's media of the same kind. When the slide is in a
     * slideshow with a size limit, media that would make the message too large throws
     * ExceedMessageSizeException and the slide stays as it was.
     */
    public void add(MediaModel item) {
        MediaModel old = get(item);
        // The size check runs before anything changes, so a throw leaves the slide as it was.
        // Replacing a 50,000-byte image with an 80,000-byte one checks an increase of 30,000.
        if (slideshow != null && slideshow.slides.contains(this)) {
            slideshow.checkSize(item.size - (old != null ? old.size : 0));
        }
        // The old media of the same kind leaves the list and loses its slide link, so at most one
        // media of each kind stays.
        if (old != null) {
            media.remove(old);
            old.slide = null;
        }
        media.add(item);
        item.slide = this;
        set(item, item);
        updateSize();
    }

    /**
     * Removes the media; false when it is not on this slide (or null).
     */
    public boolean remove(Object object) {
        // The list's remove compares with equals, and only an object found there is cast, so a
        // foreign object returns false without a ClassCastException.
        if (object == null || !media.remove(object)) {
            return false;
        }
        MediaModel item = (MediaModel) object;
        item.slide = null;
        set(item, null);
        updateSize();
        return true;
    }

    /**
     * Sums the sizes of the media and carries the change into the slideshow holding the slide.
     */
    void updateSize() {
        int newSize = 0;
        for (MediaModel item : media) {
            newSize += item.size;
        }
        // A slide not yet in the slideshow keeps only its own size. SlideshowModel.add adds that
        // size when the slide joins, so nothing is counted twice. For example, media of 1,000 and
        // 5,000 bytes with an old size of 4,000 add 2,000.
        if (slideshow != null && slideshow.slides.contains(this)) {
            slideshow.currentMessageSize += newSize - size;
        }
        size = newSize;
    }

    /**
     * The slide's media of the same kind as the given one, or null.
     */
    MediaModel get(MediaModel kind) {
        // Anything that is not text, image or audio maps to d, so VideoModel and any other
        // subclass share the video slot.
        if (kind instanceof TextModel) {
            return a;
        } else if (kind instanceof ImageModel) {
            return b;
        } else if (kind instanceof AudioModel) {
            return c;
        } else {
            return d;
        }
    }

    private void set(MediaModel kind, MediaModel value) {
        if (kind instanceof TextModel) {
            a = value;
        } else if (kind instanceof ImageModel) {
            b = value;
            image = value;
        } else if (kind instanceof AudioModel) {
            c = value;
            audio = value;
        } else {
            d = value;
            video = value;
        }
    }
}
