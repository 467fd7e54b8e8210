/*
 * A ListPreference2 that copies valueSelectionHandler into its parent's listener each time the
 * dialog is prepared.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The vibrate pattern list. Each tap on a pattern in the dialog plays it through
 * valueSelectionHandler before OK stores the choice.
 */
public class VibratePatternPreference extends ListPreference2 {
    /**
     * Assigned by the owner. Its value is read on every dialog open, so a later reassignment takes
     * effect the next time the dialog opens.
     */
    public ValueSelectionHandler valueSelectionHandler;

    public VibratePatternPreference(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Set before the list is built, so the handler is current for every tap.
        listener = valueSelectionHandler;
        super.onPrepareDialogBuilder(builder);
    }
}
