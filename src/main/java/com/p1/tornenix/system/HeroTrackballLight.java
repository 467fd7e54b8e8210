/*
 * Drives a trackball light whose setting is a numeric string in preferences, where "0" means off
 * and any other value is sent as the mode to the hardware service's setJogBallMode. The settings
 * screen gets a list preference whose summary follows the chosen entry, restore reapplies the
 * stored mode, and turnOff sends mode 0. The hardware is reached through reflection on hidden
 * platform classes, and failures are only logged.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.os.IBinder;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.R;
import com.p1.tornenix.activities.ListPreference2;

// Trackball light for the HTC Hero, controlled through setJogBallMode
public final class HeroTrackballLight extends TrackballLight
{
    @Override
    public final boolean isEnabled (Context context)
    {
        // Enabled means the stored string parses to a nonzero int; Integer.parseInt throws if it
        // is not an integer.
        return Integer.parseInt(ChompPrefs.getFlashTrackballLightHero(context)) != 0;
    }

    @Override
    public final Preference createPreference (Context context)
    {
        ListPreference preferenceTrackballLightHero = new ListPreference2(context);
        preferenceTrackballLightHero.setLayoutResource(R.layout.preference);
        preferenceTrackballLightHero.setTitle(R.string.flash_trackball_light_hero_title);

        String value = ChompPrefs.getFlashTrackballLightHero(context);
        final String[] entries = context.getResources().getStringArray(R.array.flash_trackball_light_hero_entries);
        final String[] entryValues = context.getResources().getStringArray(R.array.flash_trackball_light_hero_values);

        preferenceTrackballLightHero.setEntryValues(entryValues);
        preferenceTrackballLightHero.setEntries(entries);
        preferenceTrackballLightHero.setValue(value);
        preferenceTrackballLightHero.setKey("flashTrackballLightHero");
        // Refreshes the summary before the value is saved, and returns true so the change is
        // accepted.
        preferenceTrackballLightHero.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public final boolean onPreferenceChange (Preference pref, Object newValue)
            {
                updateSummary(pref, newValue.toString(), entries, entryValues);
                return true;
            }
        });
        // Sets the first summary, since the listener fires only on later changes.
        updateSummary(preferenceTrackballLightHero, value, entries, entryValues);
        
        return preferenceTrackballLightHero;
    }

    private static void updateSummary (Preference pref, String value, final String[] entries, final String[] entryValues)
    {
        // Pairs entryValues with entries by index: if value equals entryValues[1], the summary
        // becomes entries[1]. With no match the summary stays as it was.
        for (int i = 0; i < entryValues.length; i++)
        {
            if (entryValues[i].equals(value))
            {
                pref.setSummary(entries[i]);
                break;
            }
        }
    }

    @Override
    public final void restore (Context context)
    {
        int timeInSeconds = Integer.parseInt(ChompPrefs.getFlashTrackballLightHero(context));
        // Zero is skipped, so restore never turns the light off; turnOff does that.
        if (timeInSeconds != 0) setJogBallMode(timeInSeconds);
    }

    @SuppressWarnings("rawtypes")
    private static void setJogBallMode (int mode)
    {
        try
        {
            // ServiceManager.getService("hardware") yields a binder, which
            // IHardwareService.Stub.asInterface wraps into a proxy; setJogBallMode is then looked
            // up on the proxy's own class.
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class iHardwareServiceStubClass = Class.forName("android.os.IHardwareService$Stub");

            Object hardwareServiceObj = serviceManagerClass.getDeclaredMethod(
                    "getService", new Class[]{String.class}).invoke(null, new Object[]{"hardware"});

            Object hardwareService = iHardwareServiceStubClass.getDeclaredMethod(
                    "asInterface", new Class[]{IBinder.class}).invoke(null, hardwareServiceObj);

            hardwareService.getClass().getDeclaredMethod(
                    "setJogBallMode", new Class[]{Integer.TYPE}).invoke(hardwareService, new Object[]{mode});
        }
        catch (Exception e)
        {
            // Any reflection failure, such as a missing class or method, is logged and swallowed,
            // so callers never see an exception.
            Log.e("TorneNix", e.getMessage(), e);
        }
    }

    @Override
    public final void turnOff ()
    {
        setJogBallMode(0);
    }
}
