/*
 * Version row whose bound view gets About's secretTapDetector as its touch listener, so touches on
 * the row drive the hidden reset.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

final class VersionPreference
extends Preference
{
	final About about;
	
	VersionPreference(About about, Context context)
	{
		super(context);
		this.about = about;
	}
	
	@Override
	protected final void onBindView(View view)
	{
		super.onBindView(view);
		
		// Set on every bind, because the row's view can be created or rebound more than once.
		view.setOnTouchListener(about.secretTapDetector);
	}
	
}
