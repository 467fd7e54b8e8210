/*
 * Dispatcher that calls onPackageChanged with the stored package name on each listener it is
 * given.
 */
package com.p1.tornenix.system.packagemgr;

final class PackageChangedNotifier implements PackageMonitor.Dispatcher {
    
    final PackageMonitor monitor;
    final String packageName;
    
    PackageChangedNotifier(PackageMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    /**
     * The raw Dispatcher makes the parameter Object, so any other listener type fails at the cast.
     */
    @Override
    public final void accept(Object t) {
        ((PackageMonitor.PackageChangedListener)t).onPackageChanged(packageName);
    }
}
