/*
 * Loads ads for one placement request: fetchAd serves an unexpired cached ad if there is one, and
 * otherwise sends a server request whose result comes back through onAdResponse or
 * onAdRequestError. Parsed ads are cached according to placement type and ad type. Asset URLs of
 * JSON ads are fetched as batches, and the results return through assetFetchListener as
 * onAssetsReady calls. The request field must be set before fetchAd; hasCachedAd records that the
 * caller already has an ad and silences later load and failure callbacks, so a background top-up
 * request does not report twice.
 */
package com.inmobi.ads;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.inmobi.ads.cache.Asset;
import com.inmobi.ads.cache.AssetBatch;
import com.inmobi.ads.cache.AssetFetchListener;
import com.inmobi.ads.cache.AssetStore;
import com.inmobi.ads.cache.CacheUtils;
import com.inmobi.commons.core.utilities.SizeUtils;
import com.inmobi.commons.sdk.SdkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which handles cache retrieval, ad server interaction and subsequent caching of newly
 * fetched ads.
 */
class AdLoader implements AdRequest.AdRequestCallback {
    private static final String TAG = AdLoader.class.getSimpleName();

    /**
     * Private listener implementation used to receive the results of asset batch fetches
     */
    private final AssetFetchListener assetFetchListener = new AssetFetchListener() {
        @Override
        public void onAssetsFetchFailure(final AssetBatch batch) {
            // Distinct placement ids in first-seen order; a list is used so each placement gets
            // exactly one onAssetsReady call.
            List<Long> placementIds = new ArrayList<>();
            if (null != batch) {
                for (Asset asset : batch.assets) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", asset.url);
                    params.put("latency", asset.latency);
                    params.put("size", SizeUtils.formatSize(asset.size));
                    listener.trackEvent("ads", "VideoAssetDownloadFailed", params);

                    // Looks up ads through the failed-asset query, where the success path uses
                    // getAdsForAsset; both are scoped to the request's ad unit when a request
                    // exists.
                    List<Ad2> assetAds = adCache.getAdsForFailedAsset(asset.url, null == request ? null : request.adUnitId);
                    for (Ad2 ad : assetAds) {
                        if (!placementIds.contains(ad.placementId)) {
                            placementIds.add(ad.placementId);
                        }
                    }
                }
            }
            // The requesting placement is always notified, even when no cached ad references the
            // batch's assets; if already collected it is not added twice.
            if (!placementIds.contains(request.placementId)) {
                placementIds.add(request.placementId);
            }
            for (long placementId : placementIds) {
                listener.onAssetsReady(placementId, false);
            }
        }

        @Override
        public void onAssetsFetchSuccess(final AssetBatch batch) {
            List<Long> placementIds = new ArrayList<>();
            if (null != batch) {
                for (Asset asset : batch.assets) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", asset.url);
                    params.put("latency", asset.latency);
                    params.put("size", SizeUtils.formatSize(asset.size));
                    params.put("clientRequestId", batch.clientRequestId);
                    if (asset.fromCache) {
                        // Asset already in the local cache
                        listener.trackEvent("ads", "GotCachedVideoAsset", params);
                    } else {
                        listener.trackEvent("ads", "VideoAssetDownloaded", params);
                    }
                    // Collects the placements of ads that use this asset so that all of them learn
                    // their assets are ready, not only the requesting one.
                    List<Ad2> assetAds = adCache.getAdsForAsset(asset.url, null == request ? null : request.adUnitId);
                    for (Ad2 ad : assetAds) {
                        if (!placementIds.contains(ad.placementId)) {
                            placementIds.add(ad.placementId);
                        }
                    }
                }
            }
            if (!placementIds.contains(request.placementId)) {
                placementIds.add(request.placementId);
            }
            for (long placementId : placementIds) {
                listener.onAssetsReady(placementId, true);
            }
        }
    };

    /**
     * Callbacks through which the loader reports results; onAdLoaded and onAdRequestFailed are
     * skipped once hasCachedAd is true.
     */
    public interface AdRequestListener {
        void onAdLoaded(long placementId, Ad2 ad2);
        void onAdRequestFailed(long placementId, InMobiAdRequestStatus status);
        void onAssetsReady(long placementId, boolean success);
        void trackEvent(String eventGroupId, String eventId,
                        Map<String, Object> params);
        void onAdPreloaded(long placementId, final Ad2 ad2);
    }

    @Nullable
    AdRequestParams request;

    @NonNull
    final AdCache adCache;

    @NonNull
    final AdRequestListener listener;

    /**
     * Set once an ad has been handed out from the cache or an interstitial preload has started; it
     * then suppresses onAdLoaded, onAdPreloaded and failure callbacks from the later server
     * response.
     */
    boolean hasCachedAd;

    /**
     * Elapsed-realtime stamp of the last server call, used to compute the latency sent with
     * ServerFill, ServerNoFill and ServerError events.
     */
    long requestStartTime;

    public AdLoader(AdRequestListener listener) {
        hasCachedAd = false;
        requestStartTime = 0;
        this.listener = listener;
        this.adCache = AdCache.getInstance();
    }

    /**
     * Method which checks the cache, new server request if no cached ads are found.
     *
     * @return The corresponding request id.
     */
    final String fetchAd() {
        String requestId;

        // A cache hit may itself trigger a top-up request inside getCachedAd; a miss sends a
        // request whose preload flag copies the request's own "preload-request" extra.
        Ad2 ad = getCachedAd(request.placementId, request.adUnitId, request.adConfig.minCachedAds,
                request.monetizationContext, AdRequestDispatcher.serializeParams(request.adNetworkParams));
        if (null == ad) {
            if (request.isPreloadRequest().equals("1")) {
                requestId = sendAdRequest(request, true);
            } else {
                requestId = sendAdRequest(request, false);
            }
        } else {
            // On a cache hit the returned id is the cached ad's original request id, not a new
            // one.
            requestId = ad.requestId;
            listener.onAdLoaded(request.placementId, ad);

            if ("INMOBIJSON".equalsIgnoreCase(ad.getAdType())) {
                // Cache the assets of the cached ad
                cacheVideoAssets(new ArrayList<>(Arrays.asList(ad)));
            }
        }

        return requestId;
    }

    /**
     * Method which returns a cached ad, if any.
     */
    @Nullable
    final Ad2 getCachedAd(long placementId, String adUnitId, int minAds, InMobiAdRequest.MonetizationContext mon, String netParams) {
        // Expiry runs first so that the count and the ad taken next exclude stale entries.
        expireCachedAds();

        Ad2 ad = null;
        if (AdCache.countAds(placementId, adUnitId, mon, netParams) != 0) {
            ad = adCache.getAd(placementId, adUnitId, mon, netParams);
        }

        if (null != ad) {
            hasCachedAd = true;

            // The count is re-read after getAd, so it reflects the cache as getAd leaves it; a
            // value below minCachedAds starts a top-up.
            final int count = AdCache.countAds(placementId, adUnitId, mon, netParams);

            // Fire cache ad hit
            Map<String, Object> params = new HashMap<>();
            params.put("clientRequestId", ad.requestId);
            params.put("im-accid", SdkInfo.getAccountId());
            params.put("isPreloaded", request.isPreloadRequest());
            listener.trackEvent("ads", "AdCacheHit", params);

            if (count < minAds) {
                if (null != request) {
                    // Fire new request to preload after the ad is fetched from cache
                    if ("native".equals(request.placementType)) {
                        requestNativePreload();
                    } else {
                        sendAdRequest(request, true);
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Method to expire cached ads.
     */
    final void expireCachedAds() {
        if (null != request) {
            // Expires ads of this placement type older than expiryMs and reports how many were
            // removed, if any.
            int count = AdCache.expireAds(request.placementType, request.adConfig.expiryMs);
            if (count > 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("count", count);
                params.put("im-accid", SdkInfo.getAccountId());
                listener.trackEvent("ads", "AdCacheAdExpired", params);
            }
        }
    }

    /**
     * Method which preloads if the threshold is not achieved.
     */
    private void preloadIfBelowThreshold() {
        if (null != request) {
            expireCachedAds();
            if (AdCache.countAds(request.placementId, request.adUnitId, request.monetizationContext, AdRequestDispatcher.serializeParams(request.adNetworkParams))
                    < request.adConfig.minCachedAds) {
                // Only interstitial placements preload through a server call, and they mark
                // hasCachedAd first so that the response does not trigger a second onAdLoaded or a
                // failure callback.
                if ("int".equals(request.placementType)) {
                    hasCachedAd = true;
                    sendAdRequest(request, true);
                } else {
                    requestNativePreload();
                }
            }
        }
    }

    /**
     * Private method that request native preload.
     */
    private void requestNativePreload() {
        if (null != request) {
            // A placement type without a dispatcher causes no preload.
            AdRequestDispatcher dispatcher = AdRequestDispatcher.forPlacementType(request.placementType);
            if (null != dispatcher) {
                AdRequestMessage msg = AdRequestMessage.create(request.placementId, request.adNetworkParams, request.placementType, request.adType);
                msg.monetizationContext = request.monetizationContext;
                dispatcher.dispatch(msg);
            }
        }
    }

    /**
     * Each call starts a new thread to store the ad, so the caller does not wait for the cache
     * write.
     */
    final void cacheAdAssetsInBackground(final Ad2 ad) {
        new Thread() {
            public void run() {
                adCache.storeAd(ad);
            }
        }.start();
    }

    final void cacheAdResponseInBackground(@NonNull final String adResponse) {
        new Thread() {
            public void run() {
                adCache.storeAdResponse(adResponse);
            }
        }.start();
    }

    /**
     * Method which makes server call
     */
    @NonNull
    final String sendAdRequest(AdRequestParams params, boolean isPreload) {
        // The flag is stored in the shared extras map as "1" or "0"; isPreloadRequest later reads
        // it back from there.
        if (null != params) {
            params.extras = null == params.extras ? new HashMap<String, String>() : params.extras;
            params.extras.put("preload-request", String.valueOf(isPreload ? 1 : 0));
        }
        CacheUtils.getInstance();
        AdRequestData message = new AdRequestData(params.adMarkup, params.placementId, params.userId,
                CacheUtils.getCacheKey());
        message.adType = params.adType;
        message.adNetworkParams = params.adNetworkParams;
        message.placementType = params.placementType;
        message.adFormat = params.adFormat;
        message.config = params.adConfig.adConfigId;
        message.extras = params.extras;
        message.adFormat = params.adFormat;
        message.adUnitId = params.adUnitId;
        // bufferSize is in seconds; for example, 5 gives 5000 ms for both the request and the
        // fetch timeout.
        message.timeoutMs = params.bufferSize * 1000;
        message.fetchTimeoutMs = params.bufferSize * 1000;
        message.monetizationContext = params.monetizationContext;
        message.isPreloadOnly = params.isPreloadOnly;
        // Stamped just before execution so the latency reported by the response callbacks covers
        // the whole server round trip.
        requestStartTime = SystemClock.elapsedRealtime();
        new AdRequest(message, this).execute();
        Map<String, Object> params1 = new HashMap<>();
        params1.put("isPreloaded", params.isPreloadRequest());
        params1.put("clientRequestId", message.requestId);
        params1.put("im-accid", SdkInfo.getAccountId());
        listener.trackEvent("ads", "ServerCallInitiated", params1);
        // The new client request id; fetchAd returns it to the caller on a cache miss.
        return message.requestId;
    }

    /**
     * @see AdRequest.AdRequestCallback#onAdResponse(AdResponse)
     */
    @Override
    public void onAdResponse(AdResponse adResponse) {
        // Three outcomes: null (parse failure), an empty list (no fill) or ads; failures reach the
        // listener only when no cached ad was already served.
        List<Ad2> ads = parseAdResponse(adResponse);
        if (null == ads) {
            if (!hasCachedAd) {
                listener.onAdRequestFailed(request.placementId, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR));
            }
        } else if (0 == ads.size()) {
            // no ads
            Map<String, Object> params1 = new HashMap<>();
            params1.put("latency", SystemClock.elapsedRealtime() - requestStartTime);
            params1.put("isPreloaded", request.isPreloadRequest());
            params1.put("im-accid", SdkInfo.getAccountId());
            listener.trackEvent("ads", "ServerNoFill", params1);

            if (!hasCachedAd) {
                listener.onAdRequestFailed(request.placementId, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        } else {
            // success
            Map<String, Object> params1 = new HashMap<>();
            params1.put("numberOfAdsReturned", ads.size());
            params1.put("latency", SystemClock.elapsedRealtime() - requestStartTime);
            params1.put("isPreloaded", request.isPreloadRequest());
            params1.put("im-accid", SdkInfo.getAccountId());
            listener.trackEvent("ads", "ServerFill", params1);

            // The first ad's type decides how the whole batch is handled; types other than
            // INMOBIJSON and HTML are neither cached nor delivered.
            String adType = ads.get(0).getAdType();
            String netParams = AdRequestDispatcher.serializeParams(request.adNetworkParams);
            Ad2 ad = ads.get(0);
            if (adType != null) {
                switch (adType.toUpperCase(Locale.ENGLISH)) {
                    case "INMOBIJSON":
                        if ("int".equals(request.placementType)) {
                            // Interstitial JSON ads are all cached; the first is reported through
                            // onAdPreloaded, not onAdLoaded.
                            adCache.cacheAds(ads.subList(0, ads.size()), request.placementId,
                                    request.adConfig.maxAds, request.placementType, request.monetizationContext, netParams);
                            if (!hasCachedAd) {
                                listener.onAdPreloaded(request.placementId, ads.get(0));
                            }
                        } else if ("native".equals(request.placementType)) {
                            adCache.cacheAds(ads, request.placementId,
                                    request.adConfig.maxAds, request.placementType, request.monetizationContext, netParams);
                            if (!hasCachedAd) {
                                // For native, the ad is delivered from the cache after storing, so
                                // the caller receives the ad the cache picks, which may be an
                                // older one instead of ads.get(0).
                                Ad2 cachedAd = adCache.getAd(request.placementId, request.adUnitId, request.monetizationContext, netParams);
                                if (null != cachedAd) {
                                    ad = cachedAd;
                                    // Put the cached ad first unless its assets match those of the first fetched ad
                                    if (!ads.get(0).getAssetUrls().equals(cachedAd.getAssetUrls())) {
                                        // Prepending makes cacheVideoAssets fetch the delivered
                                        // ad's assets with the listener attached; when asset sets
                                        // match, the first fetched ad's batch already covers them.
                                        ads.add(0, cachedAd);
                                    }
                                }
                                listener.onAdLoaded(request.placementId, ad);
                                // check if we need to preload
                                preloadIfBelowThreshold();
                            }
                        }
                        // Logic for caching video assets
                        cacheVideoAssets(ads);
                        break;
                    case "HTML":
                        if ("native".equals(request.placementType)) {
                            // Fire failure for native html ads
                            if (!hasCachedAd) {
                                listener.onAdRequestFailed(request.placementId, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR));
                            }
                        } else {
                            // Without a cached ad, the first ad is delivered directly and only the
                            // rest are cached; for example, 3 ads store indices 1 and 2 and
                            // deliver index 0. With a cached ad, all 3 are stored.
                            int startIndex = hasCachedAd ? 0 : 1;
                            adCache.cacheAds(ads.subList(startIndex, ads.size()), request.placementId,
                                    request.adConfig.maxAds, request.placementType, request.monetizationContext, netParams);

                            if (!hasCachedAd) {
                                listener.onAdLoaded(request.placementId, ads.get(0));
                                // check if we need to preload
                                preloadIfBelowThreshold();
                            }
                        }
                        break;
                }
            }
        }
    }


    /**
     * This method caches the image / video and html assets that are part of the ad response list.
     */
    final void cacheVideoAssets(final List<Ad2> ads) {
        // Only the first ad's batch carries assetFetchListener, so only it produces onAssetsReady
        // calls; the batches of later ads are fetched silently.
        if (ads != null && ads.size() > 0) {
            Ad2 firstAd = ads.get(0);

            // If this is a INMOBIJSON ad type
            if (null != firstAd && firstAd.getAdType().equalsIgnoreCase("inmobiJson")) {
                Set<String> assets = firstAd.getAssetUrls();
                // A first ad with no assets reports ready at once and returns, so assets of the
                // remaining ads are not queued.
                if (assets.size() == 0) {
                    listener.onAssetsReady(request.placementId, true);
                    return;
                } else {
                    AssetBatch assetBatch = new AssetBatch(UUID.randomUUID().toString(), firstAd.requestId, assets, assetFetchListener);
                    // We only need to attach a listener for a single batch
                    AssetStore.getInstance().addBatch(assetBatch);
                }
            }

            // For a one-ad list this sublist is empty.
            for (Ad2 ad : ads.subList(1, ads.size())) {
                if (null != ad && ad.getAdType().equalsIgnoreCase("inmobiJson")) {
                    Set<String> assets = ad.getAssetUrls();
                    if (assets.size() != 0) {
                        AssetBatch assetBatch = new AssetBatch(UUID.randomUUID().toString(), ad.requestId, assets, null);
                        AssetStore.getInstance().addBatch(assetBatch);
                    }
                }
            }
        }
    }

    /**
     * Private method which parses ad response coming from server
     *
     * @return List of ads | null in error case
     */
    private List<Ad2> parseAdResponse(AdResponse adResponse) {
        // An empty list here means the server returned zero ads and leads to the no-fill path.
        List<Ad2> ads = new ArrayList<>();
        try {
            JSONObject jsObj = new JSONObject(adResponse.response.getBody());
            String requestId = jsObj.getString("requestId").trim();
            JSONArray adList = jsObj.getJSONArray("ads");
            if (null != adList) {
                // At most requestData.config ads are parsed, and fewer if the array is shorter.
                int adListSize = Math.min(adResponse.requestData.config, adList.length());
                for (int index = 0; index < adListSize; index++) {
                    Ad2 ad = Ad2.AdParser.parse(adList.getJSONObject(index), adResponse.requestData.adMarkup, adResponse.requestData.placementType,
                            adResponse.requestData.adUnitId, requestId + "_" + index, adResponse.requestData.requestId, request.monetizationContext);
                    if (ad != null) {
                        ads.add(ad);
                    }
                }
                // If the adList size is > 0 but all the ads attempted to parse are errored out then return null
                if (adListSize > 0 && ads.isEmpty()) {
                    ads = null;
                }
            }
        } catch (JSONException e) {

            // A malformed body or a missing requestId or ads key is reported as a ServerError with
            // reason ParsingError.
            Map<String, Object> params1 = new HashMap<>();
            params1.put("errorCode", "ParsingError");
            params1.put("reason", e.getLocalizedMessage());
            params1.put("latency", SystemClock.elapsedRealtime() - requestStartTime);
            params1.put("im-accid", SdkInfo.getAccountId());
            listener.trackEvent("ads", "ServerError", params1);
            ads = null;
        }
        return ads;
    }

    /**
     * @see AdRequest.AdRequestCallback#onAdRequestError(AdResponse)
     */
    @Override
    public void onAdRequestError(AdResponse adResponse) {
        // When a cached ad was already served, a failed background request is neither reported to
        // the listener nor tracked.
        if (!hasCachedAd) {
            Map<String, Object> params1 = new HashMap<>();
            params1.put("errorCode", String.valueOf(adResponse.response.error.code.getValue()));
            params1.put("reason", adResponse.response.error.message);
            params1.put("latency", SystemClock.elapsedRealtime() - requestStartTime);
            params1.put("im-accid", SdkInfo.getAccountId());
            listener.trackEvent("ads", "ServerError", params1);
            listener.onAdRequestFailed(request.placementId, adResponse.status);
        }
    }
}
