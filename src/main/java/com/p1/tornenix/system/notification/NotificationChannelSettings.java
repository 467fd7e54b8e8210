/*
 * Reads and writes notification sound, vibration and light settings across two storage models:
 * below API 26 they live in ChompPrefs, and on API 26+ they live on NotificationChannel objects
 * from NotificationChannels. Each getter checks isLegacyDevice and reads from one source, and the
 * per-contact variants use the contact's channel from getOrCreateChannel. Setters take a channel
 * and pass NotificationChannels.updateChannel a ChannelConfigurer that edits a ChannelSettings.
 * Most setters go through BaseChannelUpdate, so changing a setting also sets the channel to
 * default importance.
 */
package com.p1.tornenix.system.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.tornenix.ChompPrefs;

import java.util.Arrays;

@TargetApi(26)
public final class NotificationChannelSettings {
    
    @SuppressLint("StaticFieldLeak")
    public static NotificationChannelSettings instance;
    
    public Context context;
    
    public NotificationChannelSettings(Context context) {
       this.context = context;
    }
    
    public static synchronized NotificationChannelSettings getInstance() {
        return instance;
    }
    
    /**
     * On API 26+ this reports whether NotificationChannels.isChannelEnabled says the default
     * channel is on, not whether that channel has a sound set.
     */
    public final boolean hasSound() {
        return isLegacyDevice()
                ? ChompPrefs.isNotificationsEnabled(context)
                : NotificationChannels.isChannelEnabled(NotificationChannels.getInstance().getDefaultChannel());
    }
    
    public final Uri getSoundUri() {
        return isLegacyDevice()
                ? ChompPrefs.getSmsAlertRingtone(context)
                : NotificationChannels.getInstance().getDefaultChannel().getSound();
    }

    public final Uri getSoundUriFor(String contact) {
        return isLegacyDevice()
                ? ChompPrefs.getNumberRingtone(context, contact)
                : NotificationChannels.getInstance().getOrCreateChannel(contact).getSound();
    }
    
    /**
     * Returns the legacy preference value, or the 1/2/3 code that getVibrateModeOf computes for
     * the default channel.
     */
    public final int getVibrateMode() {
        return isLegacyDevice()
                ? ChompPrefs.getVibrateBehaviour(context)
                : getVibrateModeOf(NotificationChannels.getInstance().getDefaultChannel());
    }

    public final int getVibrateModeFor(String contact) {
        return isLegacyDevice()
                ? ChompPrefs.getVibrateBehaviourFor(context, contact)
                : getVibrateModeOf(NotificationChannels.getInstance().getOrCreateChannel(contact));
    }
    
    public final long[] getVibrationPattern() {
        return isLegacyDevice()
                ? ChompPrefs.getVibratePatternValues(context)
                : NotificationChannels.getInstance().getDefaultChannel().getVibrationPattern();
    }

    public final long[] getVibrationPatternFor(String contact) {
        return isLegacyDevice()
                ? ChompPrefs.getVibratePatternValues(context)
                : NotificationChannels.getInstance().getOrCreateChannel(contact).getVibrationPattern();
    }

    /**
     * On API 26+ the channel's colour int is turned back into a name through
     * ChompPrefs.getBlinkColourName, so both branches return a name.
     */
    public final String getLightColorName() {
        if (isLegacyDevice()) {
            return ChompPrefs.getLedBlinkColour(context);
        } else {
            NotificationChannel defaultChannel = NotificationChannels.getInstance().getDefaultChannel();
            return ChompPrefs.getBlinkColourName(defaultChannel.getLightColor());
        }
    }
    
    /**
     * Package-private counterpart of getLightColorName that returns a colour int in both branches.
     */
    final int getLightColor() {
        return isLegacyDevice()
                ? ChompPrefs.getLedBlinkColourInt(context)
                : NotificationChannels.getInstance().getDefaultChannel().getLightColor();
    }

    /**
     * True below Android 8.0 (API 26, O), where notification channels do not exist and ChompPrefs
     * holds the settings.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
    
    /**
     * Skips BaseChannelUpdate because disabling must set IMPORTANCE_NONE; that base class would
     * force importance back to default.
     */
    public void setImportanceEnabled(NotificationChannel channel, final boolean enabled) {
        NotificationChannels.getInstance().updateChannel(channel, new NotificationChannels.ChannelConfigurer() {
            @Override
            public final void configure(ChannelSettings settings) {
                settings.importance = enabled
                        ? NotificationManager.IMPORTANCE_DEFAULT
                        : NotificationManager.IMPORTANCE_NONE;
            }
        });
    }
    
    /**
     * Through BaseChannelUpdate, setting a sound also sets importance to default, so a disabled
     * channel is re-enabled.
     */
    public void setSoundUri(NotificationChannel channel, final Uri uri) {
        NotificationChannels channels = NotificationChannels.getInstance();
        channels.updateChannel(channel, new BaseChannelUpdate() {
            @Override
            final void apply(ChannelSettings settings) {
                settings.sound = uri;
            }
        });
    }
    
    public void setSoundUriFromName(NotificationChannel channel, String name) {
        // The name is parsed as URI text by Uri.parse, not looked up as a ringtone title.
        setSoundUri(channel, Uri.parse(name));    
    }

    /**
     * Assigns the given array to the settings, and like the sound setter it also leaves the
     * channel at default importance.
     */
    public void setVibrationPattern(NotificationChannel channel, final long[] pattern) {
        NotificationChannels channels = NotificationChannels.getInstance();
        channels.updateChannel(channel, new BaseChannelUpdate() {
            @Override
            final void apply(ChannelSettings settings) {
                settings.vibrationPattern = pattern;
            }
        });
    }

    /**
     * The name is converted inside apply, so the lookup happens only when the configurer is run.
     */
    public void setLightColorName(NotificationChannel channel, final String name) {
        NotificationChannels channels = NotificationChannels.getInstance();
        channels.updateChannel(channel, new BaseChannelUpdate() {
            @Override
            final void apply(ChannelSettings settings) {
                // The name is mapped to a colour int, the same form getLightColor returns on API
                // 26+.
                settings.lightColor = ChompPrefs.getBlinkColourValue(name);
            }
        });
    }

    // 3: never vibrates, 2: vibrates with the "None" pattern, 1: vibrates with a pattern
    private static int getVibrateModeOf(NotificationChannel channel) {
        // Arrays.equals compares element by element, so a separately built array holding the same
        // values as the "None" pattern still gives 2; any other pattern on a vibrating channel
        // gives 1.
        if (!channel.shouldVibrate()) {
            return 3;
        } else {
            long[] vibrationPattern = channel.getVibrationPattern();
            if (Arrays.equals(vibrationPattern, ChompPrefs.getVibratePatternByName("None"))) {
                return 2;
            }
            return 1;
        }
    }
    
    public static String describeVibration(NotificationChannel channel) {
        // A channel that does not vibrate gets a fixed text saying vibration follows the phone's
        // vibrate mode; otherwise the pattern's name comes from ChompPrefs.
        if (channel.shouldVibrate()) {
            return ChompPrefs.getVibratePatternName(channel.getVibrationPattern());
        } else {
            return "Android (only when phone is in vibrate mode)";
        }
    }
    
    // Enables the channel before applying the specific change.
    private static abstract class BaseChannelUpdate implements NotificationChannels.ChannelConfigurer {
        /**
         * Final, so subclasses cannot skip the importance step; apply runs afterwards and may set
         * any other field.
         */
        @Override
        public final void configure(ChannelSettings settings) {
            settings.importance = NotificationManager.IMPORTANCE_DEFAULT;
            apply(settings);
        }
        
        abstract void apply(ChannelSettings settings);
    }
}
