/*
 * Stand-in for the Facebook Audience Network SDK as the app's obfuscated copy names it
 * (com.facebook.ads.b_2 = AdError): h is the error code, i the message.
 */
package com.facebook.ads;

public final class b_2 {
    /** AdError.NO_FILL_ERROR_CODE */
    static final int NO_FILL = 1001;

    public final int h;
    public final String i;

    b_2(int code, String message) {
        this.h = code;
        this.i = message;
    }
}
