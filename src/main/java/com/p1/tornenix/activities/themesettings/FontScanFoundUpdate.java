/*
 * Runnable that FontScanThread posts each time a scanned package turns out to have fonts. It
 * rewrites the progress dialog message with the load_font_status string, filled with the 1-based
 * index of the package just checked and the number of font packages found.
 */
package com.p1.tornenix.activities.themesettings;

import com.tornenix.ResourceIds;

import java.util.ArrayList;

final class FontScanFoundUpdate implements Runnable {
    final FontScanThread scanThread;
    final int count;
    final ArrayList fontPackages;
    
    FontScanFoundUpdate(FontScanThread scanThread, int count, ArrayList fontPackages) {
        this.scanThread = scanThread;
        this.count = count;
        this.fontPackages = fontPackages;
    }
    
    /**
     * fontPackages is the scan thread's own list, not a copy, so size() is read when this runs
     * rather than when it was posted.
     */
    public final void run() {
        scanThread.dialog.setMessage(
                scanThread.listener.adapter.themeSettings.getString(
                        ResourceIds.StringIds.load_font_status, 
                        count, fontPackages.size()));
    }
}
