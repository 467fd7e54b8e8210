/*
 * Runs once storage write permission is granted. It shows an indeterminate progress dialog on the
 * settings screen and queues a BackupRunnable, which later dismisses that dialog.
 */
package com.p1.tornenix.activities;

import android.app.ProgressDialog;

import com.tornenix.ResourceIds;
import com.tornenix.util.PermissionRequester;

final class BackupPermissionCallback
implements PermissionRequester.GrantedCallback
{
	final BackupClickListener clickListener;

	@Override
	public final void onGranted()
	{
		BackupRestorePreferences preferences = clickListener.preferences;
		ProgressDialog dialog = new ProgressDialog(preferences);
	    dialog.setMessage(preferences.getString(ResourceIds.StringIds.backing_up_preferences));
	    dialog.setIndeterminate(true);
	    dialog.show();
	    // Posting to workerHandler runs the backup on the background HandlerThread rather than the
	    // UI thread, while the dialog stays up.
	    preferences.workerHandler.post(new BackupRunnable(preferences, dialog));
	}

	BackupPermissionCallback(BackupClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
}
