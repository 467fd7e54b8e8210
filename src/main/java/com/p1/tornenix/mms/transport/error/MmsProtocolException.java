/*
 * MmsException2 subtype extended by MmsTimeoutException, so a catch for it also receives timeouts.
 */
package com.p1.tornenix.mms.transport.error;

public class MmsProtocolException extends MmsException2 {
    public MmsProtocolException() {
        super();
    }

    public MmsProtocolException(String detailMessage) {
        super(detailMessage);
    }
}
