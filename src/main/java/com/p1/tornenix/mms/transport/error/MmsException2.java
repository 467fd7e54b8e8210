/*
 * Checked exception that the other error types here extend; it carries only an optional detail
 * message.
 */
package com.p1.tornenix.mms.transport.error;

public class MmsException2 extends Exception {
    
    public MmsException2() {
        super();
    }
    
    public MmsException2(String detailMessage) {
        super(detailMessage);
    }
}
