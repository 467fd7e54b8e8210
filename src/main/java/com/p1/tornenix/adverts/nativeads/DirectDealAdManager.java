/*
 * Keeps a map from advertiser package to a Direct Deal entry, rebuilt from the advert config, and
 * reports that entry's URL when the package is installed. init builds the manager, and the
 * constructor registers it with the package monitor, the preferences listener and the analytics
 * object. Entries are rebuilt only once the DexLoader reports loaded: immediately if it already
 * has, otherwise on a DexLoadedEvent or a later change to the AdvertsConfig preference.
 * onPackageAdded reads the shared map that reloadEntries refills.
 */
package com.p1.tornenix.adverts.nativeads;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.DexLoader;
import com.p1.tornenix.adverts.AdParseResult;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.tracking.ClickTracker;

import java.util.HashMap;

/*
 * Maps the packages advertised by Direct Deal adverts to their post-install
 * URLs and reports to that URL when one of those packages gets installed.
 */
public final class DirectDealAdManager implements SharedPreferences.OnSharedPreferenceChangeListener, PackageMonitor.PackageAddedListener {

    private static DirectDealAdManager instance;
    /**
     * Keyed by advertiser package; if two Direct Deal configs name the same package, the later one
     * in the config overwrites the earlier.
     */
    private final HashMap<String, DirectDealEntry> entries = new HashMap<String, DirectDealEntry>();
    private final Context context;

    public static void init(Context context) {
        instance = new DirectDealAdManager(context);
    }
    
    private DirectDealAdManager(Context context) {
        this.context = context;
        
        PackageMonitor.getInstance().register(this);

        // Before the dex is loaded the map stays empty and installs are not reported until a
        // reload happens.
        if (DexLoader.getInstance().loaded)
            reloadEntries();

        ChompPrefs.registerPrefsListener(context, this);
        TorneNix.getAnalytics().register(this);
    }
    
    private synchronized void reloadEntries() {
        try {
            AdParseResult result = TorneNix.getInstance().getAdvertConfig();
            // Clearing first drops packages that no longer appear in the config.
            entries.clear();
            int n = result.names.size();
            for(int i=0; i< n; i++) {
                String name = result.names.get(i);
                // Selection is by substring, so any config name containing "DirectDeal", such as
                // "DirectDealTop", is taken.
                if(name.contains("DirectDeal")) {
                    // Relies on names and types being parallel lists, with the config at index i
                    // belonging to the name at index i.
                    NativeAdController.NativeAdConfig nativeAdConfig = (NativeAdController.NativeAdConfig)result.types.get(i);
                    entries.put(nativeAdConfig.advertiserPackage, new DirectDealEntry(nativeAdConfig.copyId, nativeAdConfig.postInstallUrl, name));
                }
            }
        } catch(NoClassDefFoundError error) {
            // No-op
        }
    }

    @Override
    public void onPackageAdded(String packageName) {
        if (entries.containsKey(packageName)) {
            DirectDealEntry entry = entries.get(packageName);
            // The placement reported is the config name, and the URL is the config's post-install
            // URL.
            ClickTracker.instance.trackClick(entry.placement, entry.url);
            ChompPrefs.recordDirectDealInstall(context, packageName);
        }
        
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if("AdvertsConfig".equals(key)) {
            if (DexLoader.getInstance().loaded)
                reloadEntries();
        }
    }

    public void onEventMainThread(DexLoader.DexLoadedEvent event) {
        reloadEntries();
    }

    
    /**
     * title holds the config's copyId, url its post-install URL and placement the config name.
     */
    static final class DirectDealEntry {
        final String title;
        final String url;
        final String placement;
        DirectDealEntry(String title, String url, String placement) {
            this.title = title;
            this.url = url;
            this.placement = placement;
        }
    }
}
