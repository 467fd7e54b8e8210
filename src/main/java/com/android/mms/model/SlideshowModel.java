/*
 * Holds the slides and the running message size. createFromPduBody turns a body's parts into
 * slides, while SlideModel.add and updateSize keep currentMessageSize in step as media change.
 * toPduBody writes the media back out as parts. Once that body is stored, sync repoints non-text
 * media at the stored parts by position, so the slide and media order must not change between
 * toPduBody and sync.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.tornenix.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of an MMS as slides, with the message size in bytes. It is made from the
 * parts of a message body and turned back into one: each media becomes one part, text as
 * text/plain in its charset, the other media by their data URI.
 */
public class SlideshowModel {
    /**
     * SlideModel reads this list to decide whether its size counts; slides should join through
     * add() so that their size and owner are set.
     */
    public final List<SlideModel> slides = new ArrayList<SlideModel>();
    /** Size of the message in bytes: the sum of the media sizes. */
    public int currentMessageSize;

    /** Checks the size of what is added; null for a slideshow without a size limit. */
    private final CarrierContentRestriction restriction;

    private SlideshowModel(CarrierContentRestriction restriction) {
        this.restriction = restriction;
    }

    /**
     * A new, empty slideshow without a size limit.
     */
    public static SlideshowModel createNew(Context context) {
        return createNew(context, false);
    }

    /**
     * A new, empty slideshow. When sizeLimited, adding media that would make the message larger
     * than the MMS size limit throws ExceedMessageSizeException.
     */
    public static SlideshowModel createNew(Context context, boolean sizeLimited) {
        return new SlideshowModel(sizeLimited ? ContentRestrictionFactory.getContentRestriction(context) : null);
    }

    /**
     * The slides of a message body. The SMIL part is skipped and parts are taken in order: a part
     * goes on the current slide unless that slide already has media of its kind, in which case it
     * starts a new slide. Parts that are not text, image, audio or video are left out.
     */
    public static SlideshowModel createFromPduBody(Context context, PduBody body) throws MmsException {
        // Built without a size limit, so a stored message larger than the current limit still
        // loads.
        SlideshowModel slideshow = createNew(context);
        SlideModel slide = null;
        int count = body.getPartsNum();
        for (int i = 0; i < count; i++) {
            PduPart part = body.getPart(i);
            // The index i still advances past skipped parts, so default names keep each part's
            // position in the body.
            if (part.getContentType() == null) {
                continue;
            }
            String contentType = new String(part.getContentType());
            String fileName = getFileName(part, i);
            MediaModel media;
            if (ContentType.APP_SMIL.equals(contentType)) {
                continue;
            } else if (ContentType.isTextType(contentType)) {
                media = new TextModel(context, contentType, fileName, part.getCharset(), getTextData(context, part));
            } else if (ContentType.isImageType(contentType) || ContentType.isAudioType(contentType)
                    || ContentType.isVideoType(contentType)) {
                // create reads the URI and throws MmsException if it cannot, which aborts the
                // whole load.
                media = MediaModel.create(context, contentType, fileName, part.getDataUri());
            } else {
                continue;
            }
            // Parts text, image, text, audio give two slides, text+image and text+audio, because
            // the second text finds the text slot already taken.
            if (slide == null || slide.get(media) != null) {
                slide = new SlideModel(slideshow);
                // The new slide joins empty (size 0) before its media, so slide.add finds it in
                // slides and updateSize carries the media size into currentMessageSize.
                slideshow.add(slide);
            }
            slide.add(media);
        }
        return slideshow;
    }

    /**
     * The slides of a stored message.
     */
    public static SlideshowModel createFromMessageUri(Context context, Uri messageUri) throws MmsException {
        return createFromPduBody(context, getPduBody(context, messageUri));
    }

    /**
     * The body of a stored message; a message without one (a notification) throws.
     */
    public static PduBody getPduBody(Context context, Uri messageUri) throws MmsException {
        GenericPdu pdu = PduPersister.getPduPersister(context.getApplicationContext()).load(messageUri);
        if (pdu instanceof MultimediaMessagePdu) {
            return ((MultimediaMessagePdu) pdu).getBody();
        }
        throw new MmsException("Message has no body: " + messageUri);
    }

    /**
     * The message body: one part per media, slide by slide.
     */
    public PduBody toPduBody() {
        PduBody body = new PduBody();
        for (SlideModel slide : slides) {
            for (MediaModel media : slide.media) {
                PduPart part = new PduPart();
                part.setContentType(media.contentType.getBytes());
                // Media without a name get their tag plus the current part count; for example, a
                // nameless text at position 2 becomes "text2".
                String location = media.fileName != null ? media.fileName : media.tag + body.getPartsNum();
                part.setContentLocation(location.getBytes());
                int dot = location.lastIndexOf('.');
                // The content ID is the location up to its last dot: "IMG_0042.jpg" gives
                // "IMG_0042", "a.tar.gz" gives "a.tar", and a name without a dot is used whole.
                part.setContentId((dot == -1 ? location : location.substring(0, dot)).getBytes());
                // Text goes inline with its charset; other media are referenced only by their URI.
                if (media instanceof TextModel) {
                    part.setCharset(((TextModel) media).charset);
                    part.setData(((TextModel) media).data);
                } else {
                    part.setDataUri(media.uri);
                }
                body.addPart(part);
            }
        }
        return body;
    }

    /**
     * Points the media at the parts of a body made by toPduBody() once it has been stored, so they read
     * their data from the stored message.
     */
    public void sync(PduBody body) {
        // index counts every media, text included, so it lines up with part positions in the body
        // that toPduBody made.
        int index = 0;
        for (SlideModel slide : slides) {
            for (MediaModel media : slide.media) {
                // A body with fewer parts stops the walk, and the remaining media keep their old
                // URIs.
                if (index >= body.getPartsNum()) {
                    return;
                }
                Uri stored = body.getPart(index++).getDataUri();
                // Text keeps its inline data, and a part without a data URI leaves its media
                // unchanged.
                if (!(media instanceof TextModel) && stored != null) {
                    media.uri = stored;
                }
            }
        }
    }

    /**
     * get and getSlide behave the same; both throw IndexOutOfBoundsException for an index outside
     * 0 to size()-1.
     */
    public SlideModel get(int index) {
        return slides.get(index);
    }

    public SlideModel getSlide(int index) {
        return slides.get(index);
    }

    /**
     * Adds the slide at the end. In a size-limited slideshow a slide that does not fit throws
     * ExceedMessageSizeException.
     */
    public void add(SlideModel slide) {
        // Checked first, so a slide that does not fit is never added. Its size counts only from
        // here on, because updateSize ignores slides that are not in the list.
        checkSize(slide.size);
        slides.add(slide);
        slide.slideshow = this;
        currentMessageSize += slide.size;
    }

    public int size() {
        return slides.size();
    }

    public boolean isEmpty() {
        return slides.isEmpty();
    }

    /**
     * Throws ExceedMessageSizeException when the size limit does not allow increase more bytes.
     * Getting smaller is always allowed.
     */
    void checkSize(int increase) {
        // Only growth is checked: replacing 80,000 bytes with 50,000 passes an increase of -30,000
        // and never throws, even when the message is over the limit.
        if (restriction != null && increase > 0) {
            restriction.checkMessageSize(currentMessageSize, increase);
        }
    }

    /**
     * Name order is content location, then name, then filename, else "part" plus the index, e.g.
     * "part3"; the bytes are decoded with the default charset.
     */
    private static String getFileName(PduPart part, int index) {
        byte[] name = part.getContentLocation();
        if (name == null) {
            name = part.getName();
        }
        if (name == null) {
            name = part.getFilename();
        }
        return name != null ? new String(name) : "part" + index;
    }

    /**
     * The text of a part: its data, or what its data URI holds.
     */
    private static byte[] getTextData(Context context, PduPart part) throws MmsException {
        // Inline data wins. A part with neither data nor a URI yields an empty array, and so an
        // empty text media.
        if (part.getData() != null) {
            return part.getData();
        }
        if (part.getDataUri() == null) {
            return new byte[0];
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(part.getDataUri());
            try {
                return Util.readAllBytes(in);
            } finally {
                Util.closeQuietly(in);
            }
        } catch (IOException e) {
            // Failures to open or read become MmsException and abort the load.
            throw new MmsException(e);
        }
    }
}
