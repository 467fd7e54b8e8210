/*
 * Background scan over every package name that PackageMonitor reports. For each package it asks
 * the app's FontLoader for its fonts and collects the packages that offer at least one. Progress
 * and found updates are posted to the adapter's handler along the way. At the end the collected
 * list is saved through ChompPrefs, and a posted FontScanHideDialog closes the dialog.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.ProgressDialog;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.FontLoader;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

import java.util.ArrayList;

final class FontScanThread extends Thread {
    final FontImportClickListener listener;
    final ProgressDialog dialog;
    
    FontScanThread(FontImportClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        ArrayList<String> fontPackages = new ArrayList<String>();
        TorneNix app = (TorneNix) listener.adapter.themeSettings.getApplicationContext();
        FontLoader fontLoader = app.packageChecker;

        // i counts the packages visited, so the first package shows as 1 in the status message.
        int i = 0;
        for (String packageName : PackageMonitor.getInstance().getPackageNames()) {
            i++;
            listener.adapter.handler.post(new FontScanProgressUpdate(this, i, fontPackages));

            String[] fonts = fontLoader.listFonts(packageName);
            // A null font array and an empty one both mean the package is left out of the saved
            // list.
            if (fonts != null && fonts.length > 0) {
                fontPackages.add(packageName);
                listener.adapter.handler.post(new FontScanFoundUpdate(this, i, fontPackages));
            }
        }

        ChompPrefs.setInstalledFontPackages(listener.adapter.themeSettings, fontPackages);
        listener.adapter.handler.post(new FontScanHideDialog(this));
    }
}
