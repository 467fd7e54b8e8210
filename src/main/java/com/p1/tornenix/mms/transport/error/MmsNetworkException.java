/*
 * Checked MmsException2 subtype extended by ConfigMmsException, so catching it also catches that
 * type.
 */
package com.p1.tornenix.mms.transport.error;

public class MmsNetworkException extends MmsException2 {
    public MmsNetworkException() {
        super();
    }
    
    public MmsNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
