package com.p1.tornenix.mms;

import java.io.IOException;

/**
 * The MMSC answered an HTTP request with a status other than 200.
 */
public class MmsHttpException extends IOException {
    public final int statusCode;

    public MmsHttpException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
        this.statusCode = statusCode;
    }
}
