/*
 * A ListPreference that shows its choices through an adapter from Util.createArrayAdapter and
 * confirms them with an OK button. The selection lives in clickedIndex: it is seeded from the
 * current value when the dialog is built, updated on each tap (with the optional listener told at
 * once), and committed only when the dialog closes with a positive result and the change listener
 * accepts it.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

public class ListPreference2 extends ListPreference
{
    /**
     * -1 means nothing is selected, which is also what findIndexOfValue returns when the current
     * value is not among the entry values; in that case no row starts checked.
     */
    private int clickedIndex = -1;
    OnEntrySelectedListener listener;

    public interface OnEntrySelectedListener
    {
        public void onValueSelected(Object value);
    }

    public ListPreference2(Context context)
    {
        super(context);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        if (entries == null || entryValues == null)
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");

        // The index is reset each time the dialog opens, so a tap in an earlier, cancelled dialog
        // is not carried over.
        clickedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(Util.createArrayAdapter(getContext(), entries), clickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                clickedIndex = which;
                // The listener hears about every tap, even when the dialog is later cancelled and
                // no value gets stored.
                if (listener != null)
                    listener.onValueSelected(getEntryValues()[clickedIndex]);
            }
        });
        // The preference itself is passed as the click handler, so the OK button runs the normal
        // DialogPreference close path, which ends in onDialogClosed with a positive result.
        builder.setPositiveButton(ResourceIds.StringIds.ok, this);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        CharSequence[] entryValues = getEntryValues();
        // A value is stored only after OK with a real selection, and only if callChangeListener
        // does not veto it; KeyboardSettings' listener returns true, for example.
        if (positiveResult && clickedIndex >= 0 && entryValues != null)
        {
            String value = entryValues[clickedIndex].toString();
            if (callChangeListener(value))
                setValue(value);
        }
    }
}
