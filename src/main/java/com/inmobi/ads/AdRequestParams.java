/*
 * Mutable holder of one ad request's settings, which AdLoader copies into the outgoing request
 * message; the extras map also carries the preload flag that AdLoader writes and isPreloadRequest
 * reads.
 */
package com.inmobi.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which represents the parameters needed to perform an Ad Request
 */
final class AdRequestParams {
    /**
     * Ad Request parameters
     */
    String adMarkup;
    long placementId;
    int bufferSize;
    int adCount;
    String adType;
    Map<String, String> adNetworkParams;
    String placementType;
    String adFormat;
    com.inmobi.commons.core.utilities.uid.UidInfo userId;
    AdRequestConfigHolder.AdRequestConfig adConfig;
    /**
     * Starts as an empty map, so isPreloadRequest can read it before any request has been sent.
     */
    Map<String, String> extras = new HashMap<>();
    String adUnitId;
    boolean isPreloadOnly = false;
    InMobiAdRequest.MonetizationContext monetizationContext;

    /**
     * Returns the string AdLoader stored ("1" or "0"), or "0" when no request has set the flag
     * yet.
     */
    public String isPreloadRequest() {
        return extras.containsKey("preload-request") ? extras.get("preload-request") : "0";
    }
}
