/*
 * Builds the About settings screen: a general category with version, sharing, translation,
 * privacy, features and message-stats rows, then a debug category whose logging checkbox decides
 * whether an email-log row is shown. Tapping that row starts an EmailLogTask, which exports the
 * debug logs in the background and then opens an email composer with the attachments and a
 * diagnostics report. Started tasks are collected in an ActivityTaskList, which is returned from
 * onRetainNonConfigurationInstance and detached in onDestroy. A touch listener on the version row
 * resets advert, consent, key and tracking preferences.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.system.AdhocService;
import com.tornenix.system.logging.DebugLogger;
import com.tornenix.system.logging.DiagnosticsReport;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.ActivityTaskList;
import com.tornenix.util.EmailHelper;
import com.tornenix.util.LongPressTouchListener;
import com.tornenix.util.ProgressDialogTask;
import com.tornenix.util.Util;

import java.util.ArrayList;

public class About extends BasePreferenceActivity
implements ResultCallback
{
	/**
	 * Obtained in onCreate. onResult, onRetainNonConfigurationInstance and onDestroy all use it,
	 * so it must be set before any of them runs.
	 */
	private ActivityTaskList taskRunner;

	/**
	 * Backs the email-log row: doInBackground exports the logs, onPostExecute builds and launches
	 * the email intent, and setupDialog configures the progress dialog shown meanwhile.
	 */
	static final class EmailLogTask
	extends ProgressDialogTask
	{
		@Override
		protected final Object doInBackground(Object[] params)
		{
			// The returned Uri only decides whether the log attachment is added; the attachment
			// itself is addressed by a fixed content URI.
			return DebugLogger.instance.exportLogs();
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			Uri logs = (Uri)result;
			
			ArrayList<Uri> attachments = new ArrayList<Uri>();
			// A null export leaves the log attachment out. The PDU attachment does not depend on
			// it and is added only when the receive-conf file exists, so the list can hold zero,
			// one or two Uris.
			if (logs != null)
				attachments.add(Uri.parse("content://com.p1.tornenix.provider.ChompProvider/support/log"));
			if (MmsUtils.getReceiveConfFile().exists())
				attachments.add(Uri.parse("content://com.p1.tornenix.provider.ChompProvider/support/pdu"));
			
			StringBuilder body = new StringBuilder();
			body.append("My phone specifics (to help you guys):\n\n");
			body.append(new DiagnosticsReport(context).buildReport());
			body.append("\n\nMy exact problem is this: ");
			
			// ACTION_SEND_MULTIPLE is used because EXTRA_STREAM carries a list of attachments. The
			// recipient goes both into the mailto data and into EXTRA_EMAIL.
			Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE, EmailHelper.mailtoUri("help@messenger.example"));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "help@messenger.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Chomp Debug");
			emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
			emailIntent.setType("vnd.android.cursor.dir/email");
			EmailHelper.startEmailActivity(activity, emailIntent);
			
			// The ProgressDialogTask finishing step and unregister both run only after the
			// composer has been started.
			super.onPostExecute(logs);
			unregister();
		}

		EmailLogTask(Activity activity)
		{
			super(activity);
		}

		@Override
		protected final void setupDialog(ProgressDialog dialog)
		{
			dialog.setIndeterminate(true);
			dialog.setMessage(activity.getString(ResourceIds.StringIds.attaching_logs));
			// With setCancelable(false), the back key does not close the dialog while the export
			// runs.
			dialog.setCancelable(false);
		}
	}
	
	/**
	 * Hidden reset, triggered by touching the version preference.
	 */
	final LongPressTouchListener secretTapDetector = new LongPressTouchListener(3000L)
	{
		@Override
		protected final void onRepeat()
		{
			// Pattern {0, 300} means no delay and then one 300 ms buzz, as feedback that the reset
			// ran.
			Util.vibrate(About.this, new long[] { 0, 300 });
			
			// Clears advert state and consent flags, sets the last interception time to -1, posts
			// a permission reminder and resets the key. It then re-enables key confirmation, sets
			// tracking status 0 and clears the swipe position. AdHelper.markConsented(true) runs
			// last.
			app.advertManager.reset();
			ChompPrefs.resetAdvertPrefs(app);
			ChompPrefs.setAdvertConsentInitialised(About.this, false);
			ChompPrefs.setAdvertConsentAnswered(About.this, false);
			ChompPrefs.setLastInterceptionTime(About.this, -1L);
			AdhocService.postPermissionReminder(About.this, true);
			ChompPrefs.resetKey(About.this);
			ChompPrefs.setShowKeyConfirmation(About.this, true);
			ChompPrefs.setTrackingStatus(About.this, 0);
			ChompPrefs.setLockScreenSwipePosition(About.this, null);
			AdHelper.markConsented(true);
		}
	};

	@Override
	public final void onResult(ActivityTask task)
	{
		// Each task started from this screen is registered here, for example by
		// EmailSupportClickListener, so the list can detach it on destroy and carry it across a
		// configuration change.
		taskRunner.addTask(task);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The superclass result is discarded; only the task list is retained.
		super.onRetainNonConfigurationInstance();
		return taskRunner;
	}

	@Override
	protected void onDestroy()
	{
		// Tasks are detached before super.onDestroy, while the activity is still intact.
		taskRunner.detachAll();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		taskRunner = ActivityTaskList.fromActivity(this);
	}
	
	// Order of the e-mail log preference, just below the debug logging checkbox
	private int debugOrder;
	
	/**
	 * Rows are placed by setOrder. The category, version and share rows use fixed orders 1 to 3,
	 * and every later row takes nextOrder. For example, starting at 0 on a build that is not
	 * isAmazonInstall, the three increments leave nextOrder at 3 before the first optional row.
	 */
	@Override
	protected final void addPreferences(PreferenceScreen screen, int nextOrder)
	{
		nextOrder++;
		addCategory(screen, 1, ResourceIds.StringIds.about_general_title);
		getApplication();
		
		nextOrder++;
		try
		{
			// VersionPreference attaches secretTapDetector to its view when bound.
			Preference preference = new VersionPreference(this, this);
			preference.setLayoutResource(ResourceIds.LayoutResources.information_preference);
			preference.setTitle(ResourceIds.StringIds.version);
			preference.setSummary(TorneNix.getVersionName());
			preference.setOrder(2);
			screen.addPreference(preference);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A missing package name aborts building the screen, while getVersionSummary returns
			// an empty string in the same case.
			throw new RuntimeException(e);
		}
		
		// The share row is added only when isAmazonInstall is false.
		if (!TorneNix.getInstance().isAmazonInstall())
		{
			nextOrder++;
			Preference shareChomp = new Preference(this);
			shareChomp.setLayoutResource(ResourceIds.LayoutResources.preference);
			shareChomp.setTitle(ResourceIds.StringIds.tell_your_friends);
			shareChomp.setOrder(3);
			shareChomp.setIntent(Util.createShareIntent(this));
			screen.addPreference(shareChomp);
		}

		// trim() makes a summary of only whitespace count as empty, so the credits row is then
		// skipped.
		String translationCredits = getString(ResourceIds.StringIds.settings_translation_credits_summary).trim();
		if (!TextUtils.isEmpty(translationCredits))
		{
			Preference preference = new Preference(this);
			preference.setLayoutResource(ResourceIds.LayoutResources.preference);
			preference.setTitle(ResourceIds.StringIds.settings_translation_credits_title);
			preference.setSummary(ResourceIds.StringIds.settings_translation_credits_summary);
			preference.setOrder(nextOrder++);
			screen.addPreference(preference);
		}

		// The help-translate row appears for any locale whose language is not "en", compared
		// without regard to case.
		if (!"en".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage()))
		{
			Preference translate = new Preference(this);
			translate.setLayoutResource(ResourceIds.LayoutResources.preference);
			translate.setTitle(ResourceIds.StringIds.settings_help_translate_title);
			translate.setSummary(ResourceIds.StringIds.settings_help_translate_summary);
			translate.setOrder(nextOrder++);
			translate.setOnPreferenceClickListener(new TranslateClickListener(this));
			screen.addPreference(translate);
		}

		screen.addPreference(addScreenLink(ResourceIds.StringIds.privacy_policy_title, "https://messenger.example/privacyapp.html?NoMobileHdr", nextOrder++));
		screen.addPreference(addScreenLink(ResourceIds.StringIds.features_help, "http://inapp.messenger.example/features", nextOrder++));
		
		Preference messageStats = new Preference(this);
		messageStats.setLayoutResource(ResourceIds.LayoutResources.preference);
		messageStats.setOrder(nextOrder++);
		messageStats.setTitle(ResourceIds.StringIds.message_stats);
		messageStats.setIntent(MessageStats.createIntent(this));
		screen.addPreference(messageStats);
		
		PreferenceCategory2 debugTitle = new PreferenceCategory2(this);
		debugTitle.setLayoutResource(ResourceIds.LayoutResources.preference_category);
		debugTitle.setOrder(nextOrder++);
		debugTitle.setTitle(ResourceIds.StringIds.debug_title);
		screen.addPreference(debugTitle);
		
		CheckBoxPreference enableDebugLogging = new CheckBoxPreference(this);
		enableDebugLogging.setLayoutResource(ResourceIds.LayoutResources.preference);
		enableDebugLogging.setOrder(nextOrder++);
		enableDebugLogging.setTitle(ResourceIds.StringIds.enable_debug_logging_title);
		enableDebugLogging.setSummary(ResourceIds.StringIds.enable_debug_logging_summary);
		// The checked state is read from ChompPrefs. The change listener adds or removes the
		// email-log row as the box toggles.
		enableDebugLogging.setKey("enableDebugLogging");
		enableDebugLogging.setChecked(ChompPrefs.isDebugLoggingEnabled(this));
		enableDebugLogging.setOnPreferenceChangeListener(new DebugLoggingChangeListener(this, screen));
		screen.addPreference(enableDebugLogging);
		// The slot is reserved here because the email-log row can be added later on a checkbox
		// change, after this method has returned.
		debugOrder = nextOrder++;
		
		// Brings the email-log row into line with the stored logging flag when the screen is first
		// built.
		updateEmailSupport(ChompPrefs.isDebugLoggingEnabled(this), screen);
	}
	
	/**
	 * Returns the version label, a space and the version name as a SpannableStringBuilder. If the
	 * package name is not found, it returns "" instead of throwing.
	 */
	public static CharSequence getVersionSummary(Context context)
	{
		context.getApplicationContext();
		
		try
		{
			String versionName = TorneNix.getVersionName();
			SpannableStringBuilder summary = new SpannableStringBuilder(context.getString(ResourceIds.StringIds.version))
			.append(" ")
			.append(versionName);
			return summary;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
	
	/**
	 * The row exists exactly when the "emailSupport" lookup finds it. The outer test is true only
	 * when the flag and the row's presence disagree. Flag true with no row gives true != false, so
	 * the row is added. Flag true with the row present gives true != true, so nothing changes and
	 * repeat calls do nothing.
	 */
	void updateEmailSupport(boolean isChecked, PreferenceScreen screen)
	{
		Preference emailSupport = getPreferenceManager().findPreference("emailSupport");
		if (isChecked != (emailSupport != null))
		{
			if (isChecked)
			{
				// It uses key "emailSupport" so the lookup above finds it next time, and order
				// debugOrder so it sits just below the checkbox.
				PreferenceScreen sendEmail = getPreferenceManager().createPreferenceScreen(this);
				sendEmail.setLayoutResource(ResourceIds.LayoutResources.preference);
				sendEmail.setKey("emailSupport");
				sendEmail.setTitle(ResourceIds.StringIds.email_log);
				sendEmail.setOrder(debugOrder);
				sendEmail.setOnPreferenceClickListener(new EmailSupportClickListener(this));
				screen.addPreference(sendEmail);
			}
			else
			{
				// emailSupport is non-null here, because the flag is false and presence differs
				// from it.
				screen.removePreference(emailSupport);
			}
		}
	}
}
