/*
 * Stand-in for the repackaged libphonenumber's NumberParseException (com.p1.tornenix.f.a.a_2).
 * Thrown by the stand-in's parse steps, which hand on to the served libphonenumber.
 */
package com.p1.tornenix.f.a;

import com.google.i18n.phonenumbers.NumberParseException;

public class a_2 extends Exception {
    /** The kind of error. */
    public final a_3 a;

    public a_2(a_3 errorType, String message) {
        super(message);
        this.a = errorType;
    }

    /** The same error, from the served library's exception. */
    static a_2 from(NumberParseException e) {
        return new a_2(a_3.valueOf(e.getErrorType().name()), e.getMessage());
    }

    @Override
    public String toString() {
        return "Error type: " + a + ". " + getMessage();
    }

    /** ErrorType. */
    public enum a_3 {
        INVALID_COUNTRY_CODE,
        NOT_A_NUMBER,
        TOO_SHORT_AFTER_IDD,
        TOO_SHORT_NSN,
        TOO_LONG
    }
}
