/*
 * Unchecked root of the content errors, so catching it also catches the size, resolution and
 * content type subclasses.
 */
package com.android.mms;

/**
 * Thrown when content may not go into an MMS: a missing content type, a negative size, or one of
 * the more specific cases below it.
 */
public class ContentRestrictionException extends RuntimeException {
    public ContentRestrictionException(String message) {
        super(message);
    }
}
