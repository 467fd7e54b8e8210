/*
 * Text media that, unlike the others, keeps its encoded bytes and charset for writing back into a
 * part, and decodes them into text once, at construction.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.pdu.CharacterSets;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * The text of a slide. The encoded text is kept in the model together with its charset.
 */
public class TextModel extends RegionMediaModel {
    /** MIBenum of the charset, e.g. 106 for UTF-8. */
    final int charset;
    /**
     * Must be non-null: the constructor reads its length, and toPduBody writes it into the part
     * unchanged.
     */
    final byte[] data;
    private final CharSequence text;

    /**
     * An unset charset (0) reads as UTF-8, and so does a charset Java does not know.
     */
    public TextModel(Context context, String contentType, String fileName, int charset, byte[] data) {
        super(context, "text", contentType, fileName, (Uri) null, null);
        // ANY_CHARSET is mapped to UTF_8 before it is stored, so the charset written back is never
        // the unset value.
        this.charset = charset == CharacterSets.ANY_CHARSET ? CharacterSets.UTF_8 : charset;
        this.data = data;
        // Counts encoded bytes, not characters: "é" in UTF-8 counts 2.
        this.size = data.length;
        String decoded;
        try {
            decoded = new String(data, CharacterSets.getMimeName(this.charset));
        } catch (UnsupportedEncodingException e) {
            decoded = new String(data, StandardCharsets.UTF_8);
        }
        this.text = decoded;
    }

    /**
     * The text.
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * Whether the text came DRM protected, so it may not be shown.
     */
    public boolean isDrmProtected() {
        return drmWrapper != null;
    }
}
