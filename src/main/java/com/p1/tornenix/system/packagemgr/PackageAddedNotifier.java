/*
 * Dispatcher that calls onPackageAdded with the stored package name on each listener it is given.
 */
package com.p1.tornenix.system.packagemgr;

final class PackageAddedNotifier implements PackageMonitor.Dispatcher {
    
    final PackageMonitor monitor;
    final String packageName;
    
    PackageAddedNotifier(PackageMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }
    
    /**
     * The raw Dispatcher makes the parameter Object, so any other listener type fails at the cast.
     */
    @Override
    public final void accept(Object t) {
        ((PackageMonitor.PackageAddedListener)t).onPackageAdded(packageName);
    }
}
