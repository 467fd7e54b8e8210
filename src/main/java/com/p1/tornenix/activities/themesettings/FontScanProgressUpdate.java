/*
 * Runnable posted before each package is checked for fonts. It sets the progress dialog message to
 * the load_font_status string, filled with the 1-based package index and the current size of the
 * shared list of font packages.
 */
package com.p1.tornenix.activities.themesettings;

import com.tornenix.ResourceIds;

import java.util.ArrayList;

final class FontScanProgressUpdate implements Runnable {
    final FontScanThread scanThread;
    final int count;
    final ArrayList fontPackages;
    
    FontScanProgressUpdate(FontScanThread scanThread, int count, ArrayList fontPackages) {
        this.scanThread = scanThread;
        this.count = count;
        this.fontPackages = fontPackages;
    }
    
    public final void run() {
        scanThread.dialog.setMessage(
                scanThread.listener.adapter.themeSettings.getString(
                        ResourceIds.StringIds.load_font_status, 
                        count, fontPackages.size()));
    }
}
