/*
 * Final MmsNetworkException subtype with an optional message, so a catch for MmsNetworkException
 * or MmsException2 also receives it.
 */
package com.p1.tornenix.mms.transport.error;

public final class ConfigMmsException extends MmsNetworkException {

    public ConfigMmsException() {
        super();
    }

    public ConfigMmsException(String detailMessage) {
        super(detailMessage);
    }

}
