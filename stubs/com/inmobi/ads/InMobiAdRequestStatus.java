/*
 * Stand-in for the InMobi SDK's public API (com.inmobi.ads.InMobiAdRequestStatus): why a request
 * gave no ad.
 */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        // The same text for every status, where InMobi's message depends on the outcome.
        return "Ad request successful but no ad served.";
    }
}
