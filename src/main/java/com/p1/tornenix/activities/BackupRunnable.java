/*
 * Performs the preferences backup on the worker thread. On Android O and later, it first deletes
 * the notification channels matching IncomingGroupFilter and records their names. It then calls
 * ChompPrefs.backupPrefs, pads the run to at least three seconds, and in a finally block passes
 * the recorded names to removeChannelSettings. Last, it posts to the activity's handler to show a
 * toast on failure, dismiss the dialog and refresh the restore row.
 */
package com.p1.tornenix.activities;

import android.app.NotificationChannel;
import android.app.ProgressDialog;
import android.os.Build;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.notification.NotificationChannelId;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.p1.tornenix.system.notification.NotificationChannelCache.IncomingGroupFilter;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.List;

final class BackupRunnable
implements Runnable
{
	final BackupRestorePreferences preferences;
	final ProgressDialog dialog;

	@Override
	public final void run()
	{
		final long startTime = System.currentTimeMillis();
		
		NotificationChannels singleton = NotificationChannels.getInstance();
		
		// Keep track of the channels taken out before the backup
		final List<String> removedChannels = new ArrayList<>();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			List<NotificationChannel> removedSettings =
					singleton.channelCache.filterChannels(new IncomingGroupFilter());
			
			for (NotificationChannel setting:removedSettings)
			{
				NotificationChannelId id =
						NotificationChannelId.parse(setting.getId());
				// Only the name part parsed from each channel id is kept, which is what
				// removeChannelSettings receives later.
				removedChannels.add(id.name);
			}

			singleton.deleteChannels(removedSettings.toArray(new NotificationChannel[0]));
		}
		
		final boolean success;
		try
		{
			// Save preferences
			success = ChompPrefs.backupPrefs(preferences);
			
			final long backupTime = System.currentTimeMillis() - startTime;
			// Keeps the dialog up for at least 3000 ms. A backup taking 1200 ms sleeps 1800 ms;
			// one taking 4000 ms does not sleep. An interrupt ends the wait early without error.
			if (backupTime < 3000L)
			{
				try
				{ Thread.sleep(3000L - backupTime); }
				catch(InterruptedException e)
				{}
			}
		}
		finally
		{
			// Runs even if backupPrefs throws. In that case the exception propagates and the post
			// below is skipped, so the dialog is not dismissed.
			NotificationChannels.getInstance().removeChannelSettings(removedChannels);
		}
		
		// The toast, the dialog dismissal and the row refresh are posted to the activity's handler
		// rather than run here on the worker thread.
		preferences.handler.post(new Runnable() {
			@Override
			public final void run()
			{
				if (!success)
					Util.showToast(preferences, ResourceIds.StringIds.failed_to_backup_preferences);
				dialog.dismiss();
				preferences.isSettingEnabled();
			}
		});
	}

	BackupRunnable(BackupRestorePreferences preferences, ProgressDialog dialog)
	{
		this.preferences = preferences;
		this.dialog = dialog;
	}
}
