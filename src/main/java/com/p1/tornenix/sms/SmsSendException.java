/*
 * A checked exception, so every caller of SmsSendTask.deliver must handle a refusal;
 * LicenseException extends it.
 */
package com.p1.tornenix.sms;

/**
 * A send or licence request that the server answered with a refusal; the message is the one to
 * show the user.
 */
public class SmsSendException extends Exception {

    public SmsSendException(String message) {
        super(message);
    }
}
