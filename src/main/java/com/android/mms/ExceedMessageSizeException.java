/*
 * Subclass of ContentRestrictionException, so a handler for the base type also catches it.
 */
package com.android.mms;

/**
 * Thrown when adding content would make the message larger than the size limit.
 */
public class ExceedMessageSizeException extends ContentRestrictionException {
    public ExceedMessageSizeException(String message) {
        super(message);
    }
}
