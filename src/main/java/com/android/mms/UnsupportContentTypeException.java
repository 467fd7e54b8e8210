/*
 * Unchecked, so it passes out of methods that declare only MmsException, such as
 * MediaModel.create.
 */
package com.android.mms;

/**
 * Thrown for content whose type an MMS cannot carry.
 */
public class UnsupportContentTypeException extends ContentRestrictionException {
    public UnsupportContentTypeException(String message) {
        super(message);
    }
}
