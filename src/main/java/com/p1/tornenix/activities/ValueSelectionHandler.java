/*
 * Vibrates a preview of the vibration pattern the user picks, from either a list-preference
 * selection or a dialog click. Both paths pass the chosen entry's text to one preview step: the
 * name "Custom" plays the values from the provider, and any other name is looked up through
 * ChompPrefs.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.DialogInterface;

import com.tornenix.ChompPrefs;
import com.tornenix.util.Util;

public final class ValueSelectionHandler implements DialogInterface.OnClickListener, ListPreference2.OnEntrySelectedListener {
    public interface CustomValuesProvider {
        long[] getCustomValues();
    }
    
    private final CharSequence[] entries;
    
    private final Context context;
    private final CustomValuesProvider customValuesProvider;
    
    public ValueSelectionHandler(CharSequence[] entries, Context context, CustomValuesProvider customValuesProvider) {
        this.entries = entries;
        this.context = context;
        this.customValuesProvider = customValuesProvider;
    }

    @Override
    public void onValueSelected(Object newValue) {
        previewPattern((String)newValue);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the entries given at construction, so they must follow the dialog's item
        // order.
        previewPattern(entries[which].toString());
    }

    private void previewPattern(String value) {
        if ("Custom".equals(value)) {
            Util.vibrate(context, customValuesProvider.getCustomValues());
        }
        else {
            Util.vibrate(context, ChompPrefs.getVibratePatternByName(value));
        }
    }

}
