/*
 * A subtype of SmsSendException, so catch blocks for SmsSendException also receive it.
 */
package com.p1.tornenix.sms;

/**
 * The licence server's reply stated an error; the message is the server's.
 */
public class LicenseException extends SmsSendException {

    public LicenseException(String message) {
        super(message);
    }
}
