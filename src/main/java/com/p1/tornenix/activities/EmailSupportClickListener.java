/*
 * Starts an EmailLogTask when the email-log row is tapped and hands it to About.onResult so it
 * joins the screen's task list.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

import com.tornenix.util.ActivityTask;

final class EmailSupportClickListener
implements Preference.OnPreferenceClickListener
{
	final About about;
	
	EmailSupportClickListener(About about)
	{
		this.about = about;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		// The value returned by execute() is cast to ActivityTask and registered.
		about.onResult((ActivityTask)new About.EmailLogTask(about).execute());
		return true;
	}
}
