/*
 * Opens the theme customization screen from the edit button. It builds a new-theme intent when
 * nothing is selected or the selected theme is read-only, and otherwise an edit intent for the
 * selected theme.
 */
package com.p1.tornenix.activities.themesettings;

import android.view.View;

final class EditThemeClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;
    
    EditThemeClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        if (adapter.selectedTheme == null || adapter.selectedTheme.isReadOnly()) {
            adapter.themeSettings.startActivity(CustomizeTheme.createIntent(adapter.themeSettings));
        } else {
            adapter.themeSettings.startActivity(CustomizeTheme.createEditIntent(adapter.themeSettings, adapter.selectedTheme));
        }
    }
}
