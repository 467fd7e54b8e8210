/*
 * Runs once storage read permission is granted. It shows an indeterminate progress dialog and
 * queues a RestoreRunnable, which later dismisses that dialog.
 */
package com.p1.tornenix.activities;

import android.app.ProgressDialog;

import com.tornenix.ResourceIds;
import com.tornenix.util.PermissionRequester;

final class RestorePermissionCallback
implements PermissionRequester.GrantedCallback
{
	final RestoreClickListener clickListener;

	RestorePermissionCallback(RestoreClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public final void onGranted()
	{
		BackupRestorePreferences preferences = clickListener.preferences;
		ProgressDialog dialog = new ProgressDialog(preferences);
		dialog.setMessage(preferences.getString(ResourceIds.StringIds.restoring_your_preferences));
		dialog.setIndeterminate(true);
		dialog.show();
		// Posting to workerHandler runs the restore on the background HandlerThread rather than
		// the UI thread, while the dialog stays up.
		preferences.workerHandler.post(new RestoreRunnable(preferences, dialog));
	}
}
