package com.p1.tornenix.system.packagemgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by PackageMonitor for PACKAGE_ADDED, PACKAGE_CHANGED, PACKAGE_REPLACED and
 * PACKAGE_REMOVED (data "package:name"); hands each to the monitor.
 */
final class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PackageMonitor monitor = PackageMonitor.getInstance();
        if (monitor == null || intent.getData() == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            monitor.addPackage(intent.getData());
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            monitor.changePackage(intent.getData());
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // The only monitor call that tells the replaced-package listeners.
            monitor.replacePackage(intent.getData());
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            monitor.removePackage(intent.getData());
        }
    }
}
