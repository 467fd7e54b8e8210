/*
 * Reacts to the debug-logging checkbox changing by adding or removing the About screen's email-log
 * row.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class DebugLoggingChangeListener
implements Preference.OnPreferenceChangeListener
{
	final About about;
	final PreferenceScreen screen;
	
	DebugLoggingChangeListener(About about, PreferenceScreen screen)
	{
		this.about = about;
		this.screen = screen;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// For a CheckBoxPreference the new value arrives as a Boolean.
		Boolean isChecked = (Boolean)newValue;
		about.updateEmailSupport(isChecked, screen);
		// Returning true lets the checkbox keep the new value.
		return true;
	}
}
