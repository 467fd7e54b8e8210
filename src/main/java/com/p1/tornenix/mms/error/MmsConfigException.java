/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.p1.tornenix.mms.error;

@SuppressWarnings("serial")
public final class MmsConfigException extends Exception {
    public MmsConfigException() {
        super();
    }

    public MmsConfigException(String err) {
        super(err);
    }
}
