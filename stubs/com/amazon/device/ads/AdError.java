/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): why an ad failed to load.
 */
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode {
        /**
         * Only NO_FILL exists here; the Amazon SDK also has codes such as NETWORK_ERROR and
         * INTERNAL_ERROR.
         */
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
