/*
 * Writes the navigation-bar coloring checkbox state straight to ChompPrefs on every change, using
 * the adapter's ThemeSettings as the context.
 */
package com.p1.tornenix.activities.themesettings;

import android.widget.CompoundButton;

import com.tornenix.ChompPrefs;

final class NavBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ThemeListAdapter adapter;
    
    NavBarCheckListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        ChompPrefs.setColorNavigationBar(adapter.themeSettings, isChecked);
    }
}
