package com.p1.tornenix.system;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;

import java.util.HashMap;

/**
 * Base class for devices that support trackball notification lights.
 */
public abstract class TrackballLight
{
    /**
     * Get whether or not the light should flash.
     * @param context Context
     * @return whether the light should flash
     */
    public abstract boolean isEnabled (Context context);

    /**
     * Turn the light off
     */
    public abstract void turnOff ();

    /**
     * Create a preference to use in the settings activity.
     * @param context Context
     * @return a preference to edit the setting
     */
    public abstract Preference createPreference (Context context);

    /**
     * Restore the correct setting.
     * @param context Context
     */
    public abstract void restore (Context context);

    /**
     * @return the TrackballLight for the current device, or null if the device doesn't support trackball lights
     */
    public static TrackballLight forDevice ()
    {
        // Gives null when the capability is absent or the model has no registry entry.
        if (!CapabilityRegistry.hasCapability("trackball-light")) return null;

        String model = Build.MODEL;
        
        // A Magic that provides setJogBallMode is handled like the Hero
        if (Build.MODEL.equals("HTC Magic"))
        {
            // Any exception means no setJogBallMode, so the device stays a Magic.
            try
            {
                Class<?> service = Class.forName("android.os.IHardwareService");
                service.getDeclaredMethod("setJogBallMode", int.class);
                model = "HTC Hero";
            }
            catch (Exception e)
            {
            }
        }
        
        // Uses model, which may have been rewritten above, not Build.MODEL itself.
        return registry.get(model);
    }

    public static void applyDefault (Context context)
    {
        TrackballLight trackball = TrackballLight.forDevice();
        if (trackball != null) trackball.turnOff();
    }

    private static final HashMap<String, TrackballLight> registry = new HashMap<String, TrackballLight>();
    /**
     * Alias entries share their target's instance, so each must be put after its target or get
     * returns null.
     */
    static
    {
        registry.put("HTC Hero", new HeroTrackballLight());
        registry.put("HERO200", registry.get("HTC Hero"));
        registry.put("HTC Magic", new MagicTrackballLight());
        registry.put("T-Mobile myTouch 3G", registry.get("HTC Magic"));
    }
}
