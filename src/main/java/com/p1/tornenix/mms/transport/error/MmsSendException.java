/*
 * Final MmsException2 subtype with an optional message; it sits beside the network and protocol
 * types, not under them.
 */
package com.p1.tornenix.mms.transport.error;

public final class MmsSendException extends MmsException2 {
    public MmsSendException() {
        super();
    }
    
    public MmsSendException(String detailMessage) {
        super(detailMessage);
    }
}
