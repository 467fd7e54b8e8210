/*
 * Builds the MMS that a message being composed is sent as. The constructor sorts the MediaSpans by
 * position and cuts their placeholder ranges out of the text, keeping the trimmed remainder in one
 * TextPart. getSlides either returns this builder or, when split, one builder per attachment; only
 * the first of those gets the shared TextPart. Each builder then answers shouldSend, builds its
 * SlideshowModel with buildModel and records sending with markSent.
 */
package com.p1.tornenix.mms;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.android.mms.model.MediaModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.android.mms.model.TextModel;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.p1.tornenix.media.MediaSpan;
import com.tornenix.util.Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Turns a message being written (text with a MediaSpan on each attachment's placeholder) into
 * the MMS it is sent as. The text is the message without the placeholders, trimmed. When split,
 * every attachment goes in an MMS of its own, the first one with the text; otherwise one MMS
 * carries everything, an attachment per slide.
 */
public final class SlideBuilder {
    /** The text, shared with every slide; null when there is none. */
    private final TextPart textPart;
    /**
     * The attachments in order of where their placeholders start in the body.
     */
    private final List<MediaSpan> media;
    private final boolean split;
    /**
     * Set by markSent; after that shouldSend always returns false for this builder.
     */
    private boolean sent;

    /**
     * Wraps the text in a SpannableStringBuilder so its spans can be read, and always asks for
     * splitting.
     */
    public SlideBuilder(CharSequence body) {
        this(new SpannableStringBuilder(body), true);
    }

    public SlideBuilder(Editable body, boolean split) {
        MediaSpan[] spans = body.getSpans(0, body.length(), MediaSpan.class);
        // Sorting by start position gives both the slide order and the order in which the text is
        // cut below.
        Arrays.sort(spans, new Comparator<MediaSpan>() {
            @Override
            public int compare(MediaSpan left, MediaSpan right) {
                return body.getSpanStart(left) - body.getSpanStart(right);
            }
        });
        StringBuilder text = new StringBuilder();
        // position is the furthest end of any placeholder seen so far; Math.max keeps overlapping
        // spans from re-adding text. For "Hi [A] there" with a span on "[A]", the text kept is "Hi
        // " plus " there", giving "Hi  there".
        int position = 0;
        for (MediaSpan span : spans) {
            int start = body.getSpanStart(span);
            if (start > position) {
                text.append(body, position, start);
            }
            position = Math.max(position, body.getSpanEnd(span));
        }
        if (position < body.length()) {
            text.append(body, position, body.length());
        }
        String trimmed = text.toString().trim();
        this.textPart = trimmed.length() > 0 ? new TextPart(trimmed) : null;
        // A fixed-size list view of the sorted array; getSlides takes sub-lists of it.
        this.media = Arrays.asList(spans);
        this.split = split;
    }

    /**
     * Used only by getSlides; split is false, so calling getSlides on a part returns just that
     * part.
     */
    private SlideBuilder(TextPart textPart, List<MediaSpan> media) {
        this.textPart = textPart;
        this.media = media;
        this.split = false;
    }

    /**
     * The MMS to send, in order.
     */
    public List<SlideBuilder> getSlides() {
        List<SlideBuilder> slides = new ArrayList<SlideBuilder>();
        // With three attachments and split on, this gives three builders holding attachments 0, 1
        // and 2. Only the first carries the TextPart, and it is the same object this builder
        // holds.
        if (!split || media.size() <= 1) {
            slides.add(this);
        } else {
            for (int i = 0; i < media.size(); i++) {
                slides.add(new SlideBuilder(i == 0 ? textPart : null, media.subList(i, i + 1)));
            }
        }
        return slides;
    }

    public TextPart getTextPart() {
        return textPart;
    }

    /**
     * Whether this MMS carries attachments but no text.
     */
    public boolean isMediaOnly() {
        return textPart == null && !media.isEmpty();
    }

    /**
     * False once sent, and when there is nothing to send: no text and no attachment that can
     * still be read.
     */
    public boolean shouldSend(Context context) {
        if (sent) {
            return false;
        }
        if (textPart != null && textPart.text != null && textPart.text.length() > 0) {
            return true;
        }
        for (MediaSpan span : media) {
            // An attachment counts only when its stream has a length above zero, so one that can
            // no longer be read is ignored.
            if (Util.getStreamLength(context, span.getUri()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The slideshow of this MMS: the text (text/plain, UTF-8) and the first attachment on the first
     * slide, each further attachment on a slide of its own. A message over the MMS size limit
     * throws ExceedMessageSizeException.
     */
    public SlideshowModel buildModel(Context context) throws MmsException {
        // The first slide is always added, even when there is no text and no attachment.
        SlideshowModel slideshow = SlideshowModel.createNew(context, true);
        SlideModel slide = new SlideModel(slideshow);
        slideshow.add(slide);
        if (textPart != null && textPart.text != null && textPart.text.length() > 0) {
            slide.add(new TextModel(context, ContentType.TEXT_PLAIN, "text_0.txt", CharacterSets.UTF_8,
                    textPart.text.getBytes(StandardCharsets.UTF_8)));
        }
        for (int i = 0; i < media.size(); i++) {
            // Attachment 0 shares the first slide with the text, and every later attachment starts
            // a new slide.
            if (i > 0) {
                slide = new SlideModel(slideshow);
                slideshow.add(slide);
            }
            Uri uri = media.get(i).getUri();
            // The last path segment of the attachment's URI is used as the part's name.
            slide.add(MediaModel.create(context, media.get(i).getContentType(), uri.getLastPathSegment(), uri));
        }
        return slideshow;
    }

    public void markSent() {
        sent = true;
    }
}
