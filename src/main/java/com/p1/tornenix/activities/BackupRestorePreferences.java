/*
 * Settings screen for saving and restoring the app's preferences, with a button that opens the app
 * store for a separate text-message backup app. Backup and restore taps go through
 * PermissionRequester. Their callbacks then show a progress dialog and post a runnable to the
 * HandlerThread owned here. Those runnables post back to the activity's handler to dismiss the
 * dialog. isSettingEnabled refreshes the restore row from the backup file's presence and date on
 * each resume and after a backup.
 */
package com.p1.tornenix.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.PermissionRequester;

import java.util.Date;

public class BackupRestorePreferences extends BasePreferenceActivity
{
	/**
	 * Created and started in onCreate; its looper is quit in onDestroy.
	 */
	private HandlerThread workerThread;
	/**
	 * Read by BackupPermissionCallback and RestorePermissionCallback to queue work off the UI
	 * thread.
	 */
	Handler workerHandler;
	/**
	 * Used by the backup and restore click listeners to request storage permission before any work
	 * starts.
	 */
	PermissionRequester permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.workerThread = new HandlerThread("backup/restore", Process.THREAD_PRIORITY_BACKGROUND);
		// start() must come before getLooper(), which returns null for a HandlerThread that has
		// not been started.
		this.workerThread.start();
		this.workerHandler = new Handler(this.workerThread.getLooper());
		this.permissionHelper = new PermissionRequester(this);
	}
	
	/**
	 * Builds two categories with fixed orders: backup (2) and restore (3) under the preferences
	 * category (1), and a summary (5) and install button (6) under the text-messages category (4).
	 */
	@Override
	protected final void addPreferences(PreferenceScreen screen, int nextOrder)
	{
		final PreferenceCategory2 yourPreferences = new PreferenceCategory2(this);
		yourPreferences.setLayoutResource(ResourceIds.LayoutResources.preference_category);
		yourPreferences.setOrder(1);
		yourPreferences.setTitle(ResourceIds.StringIds.your_preferences);
		screen.addPreference(yourPreferences);
		
		Preference backup = new Preference(this);
		backup.setOrder(2);
		backup.setKey("backupKey");
		backup.setLayoutResource(ResourceIds.LayoutResources.preference);
		backup.setTitle(ResourceIds.StringIds.backup_title);
		backup.setSummary(getText(ResourceIds.StringIds.backup_summary2));
		backup.setOnPreferenceClickListener(new BackupClickListener(this));
		yourPreferences.addPreference(backup);
		
		Preference restore = new Preference(this);
		restore.setOrder(3);
		restore.setLayoutResource(ResourceIds.LayoutResources.preference);
		// isSettingEnabled finds the restore row by the key "restoreKey".
		restore.setKey("restoreKey");
		restore.setTitle(ResourceIds.StringIds.restore_title);
		restore.setSummary(ResourceIds.StringIds.restore_summary2);
		restore.setOnPreferenceClickListener(new RestoreClickListener(this));
		yourPreferences.addPreference(restore);
		
		final PreferenceCategory2 textMessages = new PreferenceCategory2(this);
		textMessages.setLayoutResource(ResourceIds.LayoutResources.preference_category);
		textMessages.setOrder(4);
		textMessages.setTitle(ResourceIds.StringIds.backup_text_messages_title);
		screen.addPreference(textMessages);
		
		Preference backupTextMessages = new Preference(this);
		backupTextMessages.setLayoutResource(ResourceIds.LayoutResources.preference_without_title);
		backupTextMessages.setOrder(5);
		// The summary wording depends on isAmazonInstall.
		backupTextMessages.setSummary(
				TorneNix.getInstance().isAmazonInstall()
				? ResourceIds.StringIds.backup_text_messages_amazon_summary
				: ResourceIds.StringIds.backup_text_messages_summary);
		textMessages.addPreference(backupTextMessages);
		
		BigButtonPreference installBackup = new BigButtonPreference(this);
		installBackup.setOrder(6);
		installBackup.setTitle(ResourceIds.StringIds.install_now);
		installBackup.setOnPreferenceClickListener(new OpenBackupAppClickListener(this));
		textMessages.addPreference(installBackup);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on each resume, so the restore row reflects a backup file that appeared or vanished
		// while the screen was away.
		isSettingEnabled();
	}

	@Override
	protected void onDestroy()
	{
		// Looper.quit discards messages still queued, so a backup or restore not yet started when
		// the screen closes does not run.
		this.workerThread.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * Returns nothing. It enables the restore row only when a backup file exists. With a file and
	 * a date, the summary shows the relative date and the time; with no file or no date, it shows
	 * the plain summary.
	 */
	final void isSettingEnabled()
	{
		// Relies on addPreferences having added the row with key "restoreKey"; a null result here
		// would fail on the next line.
		Preference restoreSetting = findPreference("restoreKey");
		boolean isHasFile = ChompPrefs.hasBackupFile();
		restoreSetting.setEnabled(isHasFile);
		if (isHasFile)
		{
			Date backupDate = ChompPrefs.getBackupDate();
			// A backup file can exist without a readable date, so a null date falls back to the
			// plain summary.
			if (backupDate != null)
			{
				restoreSetting.setSummary(getString(ResourceIds.StringIds.restore_summary2_with_date,
						DateFormatter.formatRelativeDate(backupDate, this, false),
						DateFormatter.formatTime(backupDate, this)));
			}
			else
			{
				restoreSetting.setSummary(ResourceIds.StringIds.restore_summary2);
			}
		}
		else
		{
			restoreSetting.setSummary(ResourceIds.StringIds.restore_summary2);
		}
	}
	
}
