/*
 * Opens the app store page of the backup app whose id is held below when the install button on the
 * backup screen is tapped.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

import com.tornenix.util.Util;

final class OpenBackupAppClickListener
    implements Preference.OnPreferenceClickListener
{
    final BackupRestorePreferences preferences;
    
    OpenBackupAppClickListener(BackupRestorePreferences preferences)
    {
        this.preferences = preferences;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        String appId = "com.example.SMSBackupRestore";
        // Util.createAppStoreIntent builds the store intent, and it is launched from the settings
        // activity.
        preferences.startActivity(Util.createAppStoreIntent(appId));
        return true;
    }
}
