/*
 * Checks content against the MMS settings. The size limit is read again on every check, so a
 * changed setting applies at the next call, and video types are compared with ContentType's list.
 */
package com.android.mms.model;

import android.content.Context;

import com.android.mms.ContentRestrictionException;
import com.android.mms.ExceedMessageSizeException;
import com.android.mms.UnsupportContentTypeException;
import com.google.android.mms.ContentType;
import com.tornenix.ChompPrefs;

/**
 * What may go into an MMS: the size limit set in the MMS settings (0 means none) and the video
 * types an MMS can carry.
 */
public class CarrierContentRestriction {
    private final Context context;

    public CarrierContentRestriction(Context context) {
        this.context = context;
    }

    /**
     * Throws ExceedMessageSizeException when a message of messageSize bytes would go over the size
     * limit once increaseSize bytes are added.
     */
    public void checkMessageSize(int messageSize, int increaseSize) {
        if (messageSize < 0 || increaseSize < 0) {
            throw new ContentRestrictionException("Negative message size or increase size");
        }
        int limit = ChompPrefs.getMmsMessageSizeLimitBytes(context);
        int newSize = messageSize + increaseSize;
        // newSize < 0 catches int overflow: 2,000,000,000 + 500,000,000 wraps negative and throws
        // even when there is no limit. With a limit of 307200, 300000 + 10000 = 310000 throws,
        // while a total exactly equal to the limit passes.
        if (newSize < 0 || (limit > 0 && newSize > limit)) {
            throw new ExceedMessageSizeException("Exceed message size limitation");
        }
    }

    public void checkVideoContentType(String contentType) {
        // Null gets the base exception rather than UnsupportContentTypeException, so a handler for
        // only that subclass misses it.
        if (contentType == null) {
            throw new ContentRestrictionException("Null content type to be check");
        }
        if (!ContentType.getVideoTypes().contains(contentType)) {
            throw new UnsupportContentTypeException("Unsupported video content type : " + contentType);
        }
    }
}
