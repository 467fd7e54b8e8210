/*
 * A ContentRestrictionException subclass; being unchecked, no caller has to declare or catch it.
 */
package com.android.mms;

/**
 * Thrown when an image or video is too large in pixels to go into an MMS.
 */
public class ResolutionException extends ContentRestrictionException {
    public ResolutionException(String message) {
        super(message);
    }
}
