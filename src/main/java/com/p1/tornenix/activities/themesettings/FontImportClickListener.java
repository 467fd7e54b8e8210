/*
 * Starts a font scan when the import button is tapped and shows an indeterminate progress dialog
 * for it.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.ProgressDialog;
import android.view.View;

final class FontImportClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;
    
    FontImportClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }
    
    public final void onClick(View v) {
        ProgressDialog dialog = new ProgressDialog(adapter.themeSettings);
        dialog.setIndeterminate(true);
        // The thread never touches the dialog directly. It posts every message change and the
        // final hide through the adapter's handler.
        FontScanThread fontScanThread = new FontScanThread(this, dialog);
        fontScanThread.start();
        dialog.show();

    }
}
