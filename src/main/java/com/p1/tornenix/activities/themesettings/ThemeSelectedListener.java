/*
 * Applies the theme picked in the spinner to ThemeSettings and records it as the adapter's
 * selectedTheme. Title entries carry no theme and are ignored. Picking a theme whose name matches
 * the current selection does nothing, so the current selection is not applied again.
 */
package com.p1.tornenix.activities.themesettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.theme.Theme;

import java.io.IOException;

final class ThemeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ThemeListAdapter adapter;
    final ThemeSpinnerAdapter spinnerAdapter;
    
    ThemeSelectedListener(ThemeListAdapter adapter, ThemeSpinnerAdapter spinnerAdapter) {
        this.adapter = adapter;
        this.spinnerAdapter = spinnerAdapter;
    }
    
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Theme theme = ((ThemeSpinnerEntry) spinnerAdapter.getItem(position)).theme;
        if (theme == null) {
            return;
        }
        
        if (adapter.selectedTheme == null || !TextUtils.equals(theme.name, adapter.selectedTheme.name)) {
            try {
                theme.apply(adapter.themeSettings);
            } catch (IOException e) {
                Util.showToast(adapter.themeSettings, ResourceIds.StringIds.failed_to_apply_theme);
            }
            
            adapter.selectedTheme = theme;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
