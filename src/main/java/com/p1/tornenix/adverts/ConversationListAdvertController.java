/*
 * Manages the advert header in the conversation list, rebuilding a set of AdProvider objects when
 * the config, preferences, ad state or dex loading change, and rotating among them. refreshAdverts
 * runs on the UI thread and tears everything down via reset. It then wraps the list adapter in an
 * InsertedItemAdapter holding a freshly inflated header, and creates and initialises each
 * configured provider that is also in the enabled list. Providers report back through the
 * AdListener callbacks, which update providerStates and move currentProvider past failures.
 * showCurrentProvider records when and for how long an ad shows, and refreshIfExpired uses this to
 * decide on reloading.
 */
package com.p1.tornenix.adverts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.DexLoader;
import com.tornenix.ResourceIds.LayoutResources;
import com.p1.tornenix.activities.conversationlist.ConversationListListView;
import com.p1.tornenix.adverts.AdRequestList.LoadStatus;
import com.p1.tornenix.adverts.nativeads.ConversationListAdViewHolder;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.util.ArrayList;

/**
 * Controls the adverts that are shown in the conversation list
 */
public final class ConversationListAdvertController
implements SharedPreferences.OnSharedPreferenceChangeListener, AdProvider.AdListener,
        AdvertController.AdvertStateListener {

    public Activity activity;
    private ListViewWithOffsetScroll listView;
    
    private ConversationListAdViewHolder headerView;

    /** True if any advert providers are set up, even if no ads have loaded yet. */
    public boolean hasAdvertsShowing = false;

    /**
     * Providers added by refreshAdverts, iterated by forEachProvider and selectNextProvider, with
     * each one's load status kept in statusByAd.
     */
    public final AdRequestList providerStates = new AdRequestList();
    
    /**
     * Null until selectNextProvider picks a provider; reset does not clear it, but
     * refreshIfExpired does before choosing again.
     */
    private AdProvider currentProvider;

    /** The current ad config, which we used last time we refreshed the adverts */
    private AdParseResult lastConfig;

    /** Set once a provider reports its ad as shown. */
    public boolean pendingRefresh = false;

    /** How long to display the current advert for, or negative if there's no rotation going on */
    private long refreshInterval = -1L;
    /** When the current advert was shown, or -1 */
    private long loadedAt = -1L;

    /**
     * Created on the thread that builds the controller and handed to each provider's init.
     */
    private Handler handler;

    public ConversationListAdvertController(Activity activity, ConversationListListView conversationListListView) {
        this.activity = activity;
        this.handler = new Handler();
        this.listView = conversationListListView;
        TorneNix.getAnalytics().register(this);
    }

    /**
     * Only config names in this fixed list get a provider in refreshAdverts; a new list is built
     * on each call.
     */
    static ArrayList<String> getEnabledProviderNames() {
        ArrayList<String> enabled = new ArrayList<String>();
        
        enabled.add("inmobiChatListOnList");
        enabled.add("flurryNative");
        enabled.add("fan");
        enabled.add("fanParallel");
        enabled.add("amazonBannerAds");
        return enabled;
    }

    public final void onEventMainThread(final DexLoader.DexLoadedEvent event) {
        // refreshAdverts does nothing while DexLoader is not loaded, so the first rebuild can
        // happen once this event arrives.
        refreshAdverts(true);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Ignore changes to these keys
        if ("appAdvertsCurrentProvider".equals(key)
                || "googleAdvertisingDoNotTrack".equals(key)
                || "googleAdvertisingId".equals(key)
                || "lastTimePressedInterstitialAdvertKey".equals(key)
                || "mmsTimestampCheck".equals(key)
                || "appAdvertsConfigPeriod".equals(key)
                || "fromOrientationChange".equals(key)
                || "smsDupeId".equals(key)
                || "refreshAdvertsConfigAt".equals(key)) {
            // Writes to the listed keys are ignored so that they do not rebuild the adverts; any
            // other key, null included, triggers a full refreshAdverts.
            return;
        }
        refreshAdverts(true);
    }
    
    @Override
    public final void onAdStateChanged() {
        refreshAdverts(true);
    }
    
    /** Called when a provider finishes loading an ad. */
    @Override
    public final void onAdLoaded(AdProvider advertProvider) {
        // Recorded even for a provider that is not current, so ensureCurrentProviderShown can show
        // it at once when it is chosen later.
        providerStates.statusByAd.put(advertProvider, LoadStatus.SUCCEEDED);
        if (advertProvider == currentProvider && hasAdvertsShowing) {
            showCurrentProvider();
        }
    }
    
    /** Called when a provider fails to load an ad. */
    @Override
    public final void onAdFailed(AdProvider advertProvider, String error) {
        providerStates.statusByAd.put(advertProvider, LoadStatus.FAILED);
        if (advertProvider == currentProvider && hasAdvertsShowing) {
            // Moves to the next non-failed enabled provider after the failed one; if none remains,
            // currentProvider stays on the failed one and nothing new is shown.
            if (selectNextProvider()) {
                ensureCurrentProviderShown();
            }
        }
    }

    @Override
    public final void onAdShown(AdProvider advertProvider) {
        // While this stays true, any refreshAdverts with an unchanged config and hasAdvertsShowing
        // true finds a mismatch at the state check and rebuilds the providers.
        pendingRefresh = true;
    }

    /** Called when a provider closed an ad */
    @Override
    public final void onAdClosed(AdProvider advertProvider) {
        // Tears down all providers and the header; they return only on a later refreshAdverts.
        reset();
    }

    /** Rebuilds the adverts when the config or the ability to show them has changed */
    public void refreshAdverts(final boolean refresh) {
        // Runs on the UI thread because it swaps the list adapter and inflates views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean reset = false;
                if (DexLoader.getInstance().loaded) {
                    final AdParseResult newConfig = getConfig();
                    // Compared by reference, so a newly built but equal config still counts as a
                    // change; a null config on both sides also rebuilds.
                    if (lastConfig == null || lastConfig != newConfig) {
                        lastConfig = newConfig;
                        reset = true;
                    }
                    else {
                        // With the same config, rebuild only when the current showing state
                        // disagrees with what canShowAdverts and pendingRefresh now allow.
                        if (hasAdvertsShowing != (canShowAdverts() && !pendingRefresh)) {
                            lastConfig = newConfig;
                            reset = true;
                        }
                    }
                }
                
                if (reset) {
                    reset();
                    
                    // reset has already removed the old header, so when adverts cannot be shown
                    // the list keeps its plain adapter.
                    if (canShowAdverts()) {
                        final AdParseResult config = getConfig();
                        int providerCount = config.names.size();
                        
                        headerView = (ConversationListAdViewHolder)View.inflate(activity,
                                LayoutResources.conversation_list_ad_header, null);
                        InsertedItemAdapter headerWrapper;
                        // Reuses an existing wrapper instead of wrapping it again.
                        if (listView.getAdapter() instanceof InsertedItemAdapter) {
                            headerWrapper = (InsertedItemAdapter)listView.getAdapter();
                        }
                        else {
                            headerWrapper = new InsertedItemAdapter(listView.getAdapter());
                        }
                        // The insert position is one less than the stored value; e.g. a stored 3
                        // places the header at position 2.
                        int arNum = ChompPrefs.getArNum(activity) - 1;
                        headerWrapper.insertPosition = arNum;
                        headerWrapper.insertedView = headerView;
                        listView.setAdapter(headerWrapper);
                        
                        final ArrayList<String> enabledProviders = getEnabledProviderNames();
                        for (int providerIndex = 0; providerIndex < providerCount; providerIndex ++) {
                            String name = config.names.get(providerIndex);
                            
                            // A name missing from the enabled list is skipped, but the loop index
                            // still keeps config.names and config.types aligned.
                            if (!enabledProviders.contains(name)) {
                                continue;
                            }
                            
                            AdProvider advertProvider = null;
                            try {
                                // Reads types at the same index as names, so the two lists must be
                                // parallel.
                                AdProvider.AdProviderConfig advertConfig = (AdProvider.AdProviderConfig) config.types.get(providerIndex);
                                advertProvider = AdProvider.create(name);
                                if (advertProvider == null) {
                                    Log.w("TorneNix", "advertProvider is null!");
                                }
                                else {
                                    advertProvider.init(activity, advertConfig, handler, listView, name, headerView);
                                    advertProvider.setListener(ConversationListAdvertController.this);
                                }
                                
                                // A null from create is only logged; the provider is added only
                                // when non-null, after init and setListener.
                                if (advertProvider != null) {
                                    providerStates.addAd(advertProvider);
                                }
                            }
                            catch (Exception e) {
                                // Skip a provider that fails to initialise
                            }
                        }
                        
                        // True even before any ad loads; if every name was filtered out, adverts
                        // stay off although the header wrapper is already installed.
                        hasAdvertsShowing = !providerStates.isEmpty();
                        
                        if (refresh) {
                            // reset cleared loadedAt, so refreshIfExpired always goes on to reload
                            // here.
                            refreshIfExpired();
                        }
                    }
                }
            }
        });
    }

    /** Clear out anything we're keeping in memory about the current state of the advert providers */
    public void reset() {
        forEachProvider(new ProviderCallback() {
            @Override
            public void accept(AdProvider provider) {
                // Each provider is destroyed before providerStates is cleared below.
                provider.destroy();
            }
        });
        
        if (listView != null && headerView != null) {
            // The header is taken out both as a list header and from the wrapper; the wrapper is
            // unwrapped only if it still holds this header.
            listView.removeHeaderView(headerView);
            if (listView.getAdapter() instanceof InsertedItemAdapter) {
                InsertedItemAdapter headerWrapper = (InsertedItemAdapter)listView.getAdapter();
                if (headerWrapper.insertedView == headerView) {
                    listView.setAdapter(headerWrapper.getWrappedAdapter());
                }
            }
        }
        headerView = null;
        
        providerStates.clear();
        
        // With loadedAt and refreshInterval negative, the next refreshIfExpired treats the ad as
        // expired.
        loadedAt = -1L;
        refreshInterval = -1L;
        hasAdvertsShowing = false;
    }

    /** Reload all the ads if the existing one has expired */
    public void refreshIfExpired() {
        // ok first means "still inside its display time" and is then inverted to mean expired; a
        // negative interval or loadedAt counts as expired.
        boolean ok = refreshInterval >= 0 && loadedAt >= 0
                && System.currentTimeMillis() - loadedAt <= refreshInterval;
        ok = !ok;

        // Returns early only when not expired and a provider is current; e.g. an interval of 30000
        // ms with the ad shown 10000 ms ago returns here.
        if (!ok && currentProvider != null) {
            return;
        }

        for (AdProvider advertProvider : providerStates) {
            // Clearing every status makes previously failed providers eligible again.
            providerStates.statusByAd.put(advertProvider, LoadStatus.NONE);
        }

        if (hasAdvertsShowing) {
            for (AdProvider advertProvider : providerStates) {
                // Prefetching providers start loading now; others load only when chosen, in
                // ensureCurrentProviderShown.
                if (!advertProvider.settings.prefetchEnabled) {
                    continue;
                }
                advertProvider.load();
            }
            
            // With no current provider, selectNextProvider starts from the first entry.
            currentProvider = null;
            selectNextProvider();
            ensureCurrentProviderShown();
        }
    }

    /**
     * If there are any adverts, make sure the first non failed advert is 
     * loaded and show it if the load is complete.
     **/
    private void ensureCurrentProviderShown() {
        if (hasAdvertsShowing) {
            if (currentProvider == null) {
                return;
            }
            
            // A provider with no recorded status counts as not loaded.
            boolean loaded = providerStates.statusByAd.get(currentProvider) == LoadStatus.SUCCEEDED;
            
            if (loaded) {
                showCurrentProvider();
            }
            else {
                // Prefetching providers were already started in refreshIfExpired, so only the
                // others are loaded here.
                if (!currentProvider.settings.prefetchEnabled) {
                    currentProvider.load();
                }
            }
        }
    }

    /**
     * Can we show adverts at all, regardless of whether the current one has
     * loaded or not?
     */
    private boolean canShowAdverts() {
        boolean result = false;
        if (DexLoader.getInstance().loaded) {
            AdParseResult config = getConfig();
            // Needs AdHelper's permission, a config with at least one provider name, and an
            // adapter already set on the list.
            result = AdHelper.canShowAds(activity) && config != null && !config.names.isEmpty() && listView.getAdapter() != null;
        }
        return result;
    }
    
    private AdParseResult getConfig() {
        return Util.getTorneNix(activity).getAdvertConfig();
    }
    
    public void forEachProvider(ProviderCallback callback) {
        // Calls back in providerStates' iteration order, e.g. with AdvertStopHandler.
        for (AdProvider provider : providerStates) {
            callback.accept(provider);
        }
    }

    public interface ProviderCallback {
        void accept(AdProvider provider);
    }
    
    /** Moves to the next enabled provider after the current one that hasn't failed */
    private boolean selectNextProvider() {
        boolean result = false;
        // Scans only entries after the current one, without wrapping; e.g. with A, B, C, B current
        // and C failed, it returns false and B stays current. If the current provider is not in
        // providerStates, nothing is selected.
        boolean foundCurrent = (currentProvider == null);
        for (AdProvider testProvider : providerStates) {
            if (foundCurrent && testProvider.isEnabled() && providerStates.statusByAd.get(testProvider) != LoadStatus.FAILED) {
                currentProvider = testProvider;
                result = true;
                break;
            }
            if (foundCurrent == false && currentProvider == testProvider) {
                foundCurrent = true;
            }
        }
        
        return result;
    }
    
    private void showCurrentProvider() {
        // Display seconds become milliseconds, e.g. 45 becomes 45000; null settings mean no
        // rotation (-1).
        refreshInterval = currentProvider.settings == null
                ? -1L
                : currentProvider.settings.displaySeconds * 1000L;
        // For FacebookAdvertProvider, prefetch expands its ad view into the header holder.
        currentProvider.prefetch();
        loadedAt = AdProvider.now();
    }
}
