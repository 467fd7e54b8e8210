/*
 * Ties a preferences change listener to an activity's lifetime. Constructing it registers with
 * ChompPrefs at once, and unregister removes the same instance, so each instance should be
 * unregistered once the activity no longer needs updates.
 */
package com.tornenix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;

import com.tornenix.ChompPrefs;

/**
 * This is a bit of code that takes care of all the boiler plate that needs doing if you want to monitor preferences
 * in an activity.
 */
public final class ActivityPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private Activity activity;
    
    public ActivityPreferenceListener(Activity activity)
    {
        this.activity = activity;
        // Registration happens in the constructor, so the listener is live as soon as it exists;
        // the activity kept above is reused by unregister.
        ChompPrefs.registerPrefsListener(activity, this);
    }
    
    @TargetApi(21)
    public final void logTaskColour(int colour)
    {
        // Arguments of a debug message whose output is not emitted.
        Object[] logArgs = {this, ColorUtils.toArgbHex(colour)};
    }
    
    /**
     * Unregister the preferences listener.
     */
    public final void unregister()
    {
        ChompPrefs.unregisterPrefsListener(activity, this);
    }
    
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key)
    {
    }
}
