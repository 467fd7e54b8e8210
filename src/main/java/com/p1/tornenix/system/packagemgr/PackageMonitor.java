/*
 * Keeps an in-memory list of installed package names and notifies weakly held listeners when
 * packages are added, changed, replaced or removed. init seeds the list from PackageManager and
 * registers one PackageReceiver for the four package broadcasts. The add, change, replace and
 * remove methods update the list and send events out. Each event first reaches every
 * PackagesChangeListener and then the listeners for that kind of event, and every callback is
 * posted to a Handler rather than called inline. The class also looks up version codes, resources
 * and a store page URI.
 */
package com.p1.tornenix.system.packagemgr;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PackageMonitor {
    
    private Context context;
    /**
     * Guarded by this object's monitor: the mutators and getPackageNames are synchronized, and
     * readers get a copy.
     */
    private ArrayList<String> packageNames;
    /**
     * Built in init with the no-argument constructor, so it is bound to the Looper of the thread
     * that creates this monitor, and every listener callback runs on that thread.
     */
    private Handler handler;

    public static PackageMonitor instance;
    
    /**
     * Weak references mean registering does not keep a listener alive; cleared entries are pruned
     * lazily by containsListener and dispatchToAll, and each list is also its own lock.
     */
    private final ArrayList<WeakReference<PackagesChangeListener>> generalListeners = new ArrayList<WeakReference<PackagesChangeListener>>();
    private final ArrayList<WeakReference<PackageAddedListener>> addedListeners = new ArrayList<WeakReference<PackageAddedListener>>();
    private final ArrayList<WeakReference<PackageChangedListener>> changedListeners = new ArrayList<WeakReference<PackageChangedListener>>();
    private final ArrayList<WeakReference<PackageReplacedListener>> replacedListeners = new ArrayList<WeakReference<PackageReplacedListener>>();
    
    public PackageMonitor(Context context) {
        this.context = context;
        init(context);
    }

    public static synchronized PackageMonitor getInstance() {
        return instance;
    }

    public final int getVersionCode(String packageName) {
        // -1 means the package could not be found (NameNotFoundException); flags 0 asks for no
        // extra package details.
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public final Resources getResourcesFor(String packageName) {
        // Stays null when the package cannot be found, so callers must check for null.
        Resources resources = null;
        try {
            resources = context.getPackageManager().getResourcesForApplication(packageName);
        } catch (NameNotFoundException e) {
        }
        return resources;
    }
    
    /**
     * Tests each listener interface separately, so an object that implements several interfaces
     * joins every matching list; identity checks mean registering the same object twice adds it
     * once per list.
     */
    public final void register(Object o) {
        if (o instanceof PackagesChangeListener) {
            PackagesChangeListener listener = (PackagesChangeListener)o;
            synchronized (generalListeners) {
                if (!containsListener(generalListeners, listener)) {
                    generalListeners.add(WeakReferenceUtil.weakRef(listener));
                }
            }
        }
        
        if (o instanceof PackageAddedListener) {
            PackageAddedListener listener = (PackageAddedListener)o;
            synchronized (addedListeners) {
                if (!containsListener(addedListeners, listener)) {
                    addedListeners.add(WeakReferenceUtil.weakRef(listener));
                }
            }
        }
        
        if (o instanceof PackageChangedListener) {
            PackageChangedListener listener = (PackageChangedListener)o;
            synchronized (changedListeners) {
                if (!containsListener(changedListeners, listener)) {
                    changedListeners.add(WeakReferenceUtil.weakRef(listener));
                }
            }
        }

        if (o instanceof PackageReplacedListener) {
            PackageReplacedListener listener = (PackageReplacedListener)o;
            synchronized (replacedListeners) {
                if (!containsListener(replacedListeners, listener)) {
                    replacedListeners.add(WeakReferenceUtil.weakRef(listener));
                }
            }
        }
    }
    
    public final synchronized ArrayList<String> getPackageNames() {
        // The copy is taken under the lock, so callers can iterate without holding it or seeing
        // later changes.
        return new ArrayList<String>(packageNames);
    }

    public final boolean containsPackage(String packageName) {
        return getPackageNames().contains(packageName);
    }
    
    public final boolean containsAnyPackage(Collection<String> collection) {
        return Util.containsAnyOf(getPackageNames(), collection);
    }
    
    public final synchronized void addPackage(Uri dataUri) {
        final String packageName = extractPackageName(dataUri);
        
        // Skips duplicates so a repeated add leaves one entry; listeners are still notified each
        // time.
        if (!packageNames.contains(packageName)) {
            packageNames.add(packageName);
        }
        
        // General listeners are queued before the added listeners; both only post to the handler,
        // so their callbacks run later and outside this lock.
        notifyListeners();

        dispatchToAll(addedListeners, new PackageAddedNotifier(this, packageName));
    }

    public final synchronized void changePackage(Uri dataUri) {
        final String packageName = extractPackageName(dataUri);
        
        // The name list is left unchanged because a changed package is still installed.
        notifyListeners();

        dispatchToAll(changedListeners, new PackageChangedNotifier(this, packageName));
    }

    public final synchronized void replacePackage(Uri dataUri) {
        final String packageName = extractPackageName(dataUri);
        
        // A replaced package is still installed, so it stays in the list.
        
        notifyListeners();
        
        dispatchToAll(replacedListeners, new PackageReplacedNotifier(this, packageName));
    }

    public final synchronized void removePackage(Uri dataUri) {
        // Only general listeners hear about removals, since there is no removed-listener list; a
        // name that is not in the list changes nothing there, but listeners are still notified.
        packageNames.remove(extractPackageName(dataUri));

        notifyListeners();
    }

    public static Uri buildPackageUri(String packageName) {
        // TorneNix.isAmazonInstall picks which store's URL template is used, and the package name
        // replaces %s in it.
        boolean isAmazonInstall = TorneNix.getInstance().isAmazonInstall();
        if (isAmazonInstall) {
            return Uri.parse(String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", packageName));
        } else {
            return Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName));
        }
    }

    private void init(Context context) {
        PackageManager packageManager = context.getPackageManager();
        this.packageNames = new ArrayList<String>();
        
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
        for (ApplicationInfo installedApplication : installedApplications) {
            this.packageNames.add(installedApplication.packageName);
        }
        
        this.handler = new Handler();
        
        // One receiver instance is registered four times with one filter per action, so the same
        // object receives all four broadcasts.
        PackageReceiver packageReceiver = new PackageReceiver();
        context.registerReceiver(packageReceiver, createPackageFilter("android.intent.action.PACKAGE_ADDED"));
        context.registerReceiver(packageReceiver, createPackageFilter("android.intent.action.PACKAGE_CHANGED"));
        context.registerReceiver(packageReceiver, createPackageFilter("android.intent.action.PACKAGE_REPLACED"));
        context.registerReceiver(packageReceiver, createPackageFilter("android.intent.action.PACKAGE_REMOVED"));
    }
    
    private static IntentFilter createPackageFilter(String action) {
        IntentFilter filter = new IntentFilter(action);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would
        // match none of them.
        filter.addDataScheme("package");
        return filter;
    }
    
    private static String extractPackageName(Uri dataUri) {
        // Example: package:com.example.app loses its first 8 characters, the length of "package:",
        // leaving com.example.app.
        String packageName = dataUri.toString().substring("package:".length());
        return packageName;
    }

    /**
     * Posts onPackagesChanged for each live general listener; every mutator calls this before any
     * kind-specific dispatch.
     */
    private void notifyListeners() {
        dispatchToAll(generalListeners, new Dispatcher<PackageMonitor.PackagesChangeListener>() {
            @Override
            public final void accept(PackagesChangeListener t) {
                t.onPackagesChanged();
            }
        });
    }

    /**
     * Matches by reference rather than equals, and drops collected entries while scanning; locking
     * the list again is harmless because Java monitors are reentrant.
     */
    private static <T> boolean containsListener(ArrayList<WeakReference<T>> listeners, T listener) {
        synchronized (listeners) {
            for (Iterator<WeakReference<T>> iterator = listeners.iterator(); iterator.hasNext();) {
                WeakReference<T> weakReference = iterator.next();
                T registered = weakReference.get();
                if (registered == null) {
                    iterator.remove();
                    continue;
                }
                if (registered == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    
    private <T> void dispatchToAll(ArrayList<WeakReference<T>> listeners, final Dispatcher<T> dispatcher) {
        synchronized (listeners) {
            for (Iterator<WeakReference<T>> iterator = listeners.iterator(); iterator.hasNext();) {
                WeakReference<T> weakReference = iterator.next();
                // The Runnable captures this strong reference, so the listener stays reachable
                // until the posted callback has run.
                final T listener = weakReference.get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        dispatcher.accept(listener);
                    }
                });
            }
        }
    }

    /**
     * Delivers one event to one listener; the Package*Notifier classes implement it as a raw type
     * taking Object.
     */
    public interface Dispatcher<T> {
        void accept(T t);
    }
    
    public interface PackageAddedListener {
        void onPackageAdded(String packageName);
    }
    
    public interface PackageChangedListener {
        void onPackageChanged(String packageName);
    }

    public interface PackageReplacedListener {
        void onPackageReplaced(String packageName);
    }

    public interface PackagesChangeListener {
        void onPackagesChanged();
    }
}
