/*
 * Handles a tap on the restore row by asking for external-storage read permission;
 * RestorePermissionCallback starts the restore once that permission is granted.
 */
package com.p1.tornenix.activities;

import android.Manifest;
import android.preference.Preference;

final class RestoreClickListener
implements Preference.OnPreferenceClickListener
{
	final BackupRestorePreferences preferences;

	RestoreClickListener(BackupRestorePreferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		preferences.permissionHelper.requestPermission(
				Manifest.permission.READ_EXTERNAL_STORAGE, new RestorePermissionCallback(this), null);
		// Returning true marks the click as handled.
		return true;
	}
}
