/*
 * Drives a trackball light through the hardware service's setAttentionLight, switched on by
 * restore and off by turnOff. Its setting is a checkbox preference read back through ChompPrefs.
 * The service is reached through reflection on hidden platform classes, and failures are only
 * logged.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.R;

// Trackball light for the HTC Magic, controlled through setAttentionLight
public final class MagicTrackballLight extends TrackballLight
{
    @Override
    public final boolean isEnabled (Context context)
    {
        return ChompPrefs.isFlashTrackballLightMagic(context);
    }

    @Override
    public final Preference createPreference (Context context)
    {
        CheckBoxPreference preferenceTrackballLightMagic = new CheckBoxPreference(context);
        preferenceTrackballLightMagic.setLayoutResource(R.layout.preference);
        preferenceTrackballLightMagic.setTitle(R.string.flash_trackball_light_magic_title);
        preferenceTrackballLightMagic.setSummary(R.string.flash_trackball_light_magic_summary);
        preferenceTrackballLightMagic.setChecked(ChompPrefs.isFlashTrackballLightMagic(context));
        preferenceTrackballLightMagic.setKey("flashTrackballLightMagic");

        return preferenceTrackballLightMagic;
    }

    @Override
    public final void restore (Context context)
    {
        // Turns the light on without reading the preference; only isEnabled consults it.
        setAttentionLight(true);
    }

    @Override
    public final void turnOff ()
    {
        setAttentionLight(false);
    }

    @SuppressWarnings("rawtypes")
    private static void setAttentionLight (boolean on)
    {
        try
        {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class iHardwareServiceStubClass = Class.forName("android.os.IHardwareService$Stub");

            Object hardwareServiceObj = serviceManagerClass.getDeclaredMethod(
                    "getService", new Class[]{String.class}).invoke(null, new Object[]{"hardware"});

            Object hardwareService = iHardwareServiceStubClass.getDeclaredMethod(
                    "asInterface", new Class[]{IBinder.class}).invoke(null, new Object[]{hardwareServiceObj});

            // getMethod, unlike getDeclaredMethod, also finds the public method when the proxy
            // class inherits it rather than declaring it.
            hardwareService.getClass().getMethod(
                    "setAttentionLight", new Class[]{Boolean.TYPE}).invoke(hardwareService, new Object[]{on});
        }
        catch (Exception e)
        {
            // Failures are logged, not rethrown, so restore and turnOff never throw from here.
            Log.e("TorneNix", e.getMessage(), e);
        }
    }
}
