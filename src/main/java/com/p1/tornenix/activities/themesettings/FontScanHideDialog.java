/*
 * Runnable posted once the font scan finishes; it hides the scan's progress dialog on the
 * handler's thread.
 */
package com.p1.tornenix.activities.themesettings;

final class FontScanHideDialog implements Runnable {
    final FontScanThread scanThread;
    
    FontScanHideDialog(FontScanThread scanThread) {
        this.scanThread = scanThread;
    }
    
    public final void run() {
        scanThread.dialog.hide();
    }
}
