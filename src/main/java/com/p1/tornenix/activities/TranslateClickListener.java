/*
 * Opens an email draft offering to help translate into the device's current language. The language
 * is named in English through getDisplayLanguage(Locale.ENGLISH), so a German locale yields
 * "German" whatever the interface language.
 */
package com.p1.tornenix.activities;

import android.content.Intent;
import android.preference.Preference;

import com.tornenix.util.EmailHelper;

import java.util.Locale;

final class TranslateClickListener
implements Preference.OnPreferenceClickListener
{
	final About about;
	
	TranslateClickListener(About about)
	{
		this.about = about;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		String body = new StringBuilder()
		.append("Hi there!")
		.append("\n\n")
		.append("I'd like to help with translating torneNix to ")
		.append(about.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH))
		.append(".")
		.append("\n\n")
		.append("Please send me info on what to do.")
		.append("\n\n")
		.append("Thanks!")
		.toString();
		
		// ACTION_SENDTO with mailto data limits the handlers to email apps, and the body is passed
		// as EXTRA_TEXT.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, EmailHelper.mailtoUri("help@messenger.example"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Translate torneNix");
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		EmailHelper.startEmailActivity(about, emailIntent);
		return true;
	}
}
