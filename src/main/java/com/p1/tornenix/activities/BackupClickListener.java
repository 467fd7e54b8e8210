/*
 * Handles a tap on the backup row by asking for external-storage write permission;
 * BackupPermissionCallback starts the backup once that permission is granted.
 */
package com.p1.tornenix.activities;

import android.Manifest;
import android.preference.Preference;

final class BackupClickListener
implements Preference.OnPreferenceClickListener
{
	final BackupRestorePreferences preferences;

	BackupClickListener(BackupRestorePreferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		preferences.permissionHelper.requestPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, new BackupPermissionCallback(this), null);
		// Returning true marks the click as handled.
		return true;
	}
}
