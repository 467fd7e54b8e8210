/*
 * Restores the saved preferences on the worker thread, keeps the progress dialog up for at least
 * three seconds, then posts the dismissal to the activity's handler.
 */
package com.p1.tornenix.activities;

import android.app.ProgressDialog;

import com.tornenix.ChompPrefs;

final class RestoreRunnable
implements Runnable
{
	final BackupRestorePreferences preferences;
	final ProgressDialog dialog;
	
	@Override
	public final void run()
	{
		final long startTime = System.currentTimeMillis();
		ChompPrefs.restorePrefsBackup(preferences);
		final long restoreTime = System.currentTimeMillis() - startTime;
		// A restore taking 500 ms sleeps 2500 ms before the dismissal; one taking 3000 ms or more
		// does not sleep. An interrupt ends the wait early.
		if (restoreTime < 3000)
		{
			try
			{ Thread.sleep(3000 - restoreTime); }
			catch(InterruptedException e)
			{}
		}
		preferences.handler.post(new Runnable() {
			@Override
			public void run()
			{
				dialog.dismiss();
			}
		});
	}
	
	RestoreRunnable(BackupRestorePreferences preferences, ProgressDialog dialog)
	{
		this.preferences = preferences;
		this.dialog = dialog;
	}
}
