/*
 * Holds the settings of one Android notification channel and converts them in both directions.
 * Fluent package-private setters fill the fields, or readFrom copies them from an existing
 * NotificationChannel, assigning a fresh key with the next variant number. toNotificationChannel
 * then builds a new channel from the fields, so channelKey, name and importance must hold their
 * final values before it is called, since they go straight into the NotificationChannel
 * constructor.
 */
package com.p1.tornenix.system.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.tornenix.ChompPrefs;

import java.util.Arrays;

/**
 * The settings of a notification channel
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ChannelSettings {
    String channelKey;
    CharSequence name;
    boolean showBadge = true;
    Uri sound;
    /**
     * Not touched by readFrom, so every channel built here plays its sound with notification
     * usage, whatever the source channel used.
     */
    private AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
    int importance = NotificationManager.IMPORTANCE_DEFAULT;
    String group;
    long[] vibrationPattern;
    int lightColor;
    /**
     * Null means "not set". Only readFrom assigns it, and toNotificationChannel leaves the
     * platform default when it is still null.
     */
    private Boolean bypassDnd;

    ChannelSettings() {
    }

    final ChannelSettings setChannelKey(String channelKey) {
        this.channelKey = channelKey;
        return this;
    }

    final ChannelSettings setName(CharSequence name) {
        this.name = name;
        return this;
    }

    final ChannelSettings setGroup(String group) {
        this.group = group;
        return this;
    }

    final ChannelSettings setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    final ChannelSettings setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
        return this;
    }

    /**
     * Zero is lights off.
     */
    final ChannelSettings setLightColor(int lightColor) {
        this.lightColor = lightColor;
        return this;
    }

    final ChannelSettings setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    final ChannelSettings setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    /**
     * Initialise this object from data in an Android channel.
     * The key is rebuilt with the next variant number; the audio attributes are left as they are.
     */
    final ChannelSettings readFrom(NotificationChannel from) {
        // parse throws for a null id or one without exactly three pipe-separated parts; copy keeps
        // namespace and name but takes a new sequence number, so "ns|addr|3" becomes
        // "ns|addr|<next>".
        channelKey = NotificationChannelId.copy(NotificationChannelId.parse(from.getId())).toKey();
        name = from.getName();

        importance = from.getImportance();

        group = from.getGroup();

        sound = from.getSound();
        // Lights off is stored as 0, which toNotificationChannel reads back as "disable lights".
        lightColor = from.shouldShowLights() ? from.getLightColor() : 0;
        // A null pattern is how toNotificationChannel later knows to disable vibration.
        vibrationPattern = from.shouldVibrate() ? from.getVibrationPattern() : null;
        showBadge = from.canShowBadge();
        bypassDnd = from.canBypassDnd();
        
        return this;
    }
    
    /**
     * Returns a NotificationChannel based on these settings
     */
    public final NotificationChannel toNotificationChannel() {
        NotificationChannel result = new NotificationChannel(channelKey, name, importance);

        // And we now have to restore all the other settings...
        if (NotificationChannels.canUseChannels()) {
            // The channel is marked blockable only when importance is IMPORTANCE_NONE.
            NotificationChannels.setBlockable(result, importance == NotificationManager.IMPORTANCE_NONE);
        }
        result.setShowBadge(showBadge);
        
        // Vibrate
        result.setVibrationPattern(vibrationPattern);
        // The pattern is still set on the channel above; only the enable flag depends on this
        // comparison.
        long[] soloVibratePattern = ChompPrefs.getVibratePatternByName("Android (only when phone is in vibrate mode)");
        // Don't enable vibration if there is no pattern or this is just the solo vibrate pattern
        boolean vibrate = vibrationPattern != null && !Arrays.equals(soloVibratePattern, vibrationPattern);
        result.enableVibration(vibrate);
        
        // Light
        if (lightColor != 0) {
            result.enableLights(true);
            result.setLightColor(lightColor);
        } else {
            result.enableLights(false);
        }
        
        // Sound
        result.setSound(sound, audioAttributes);
        result.setGroup(group);
        
        if (bypassDnd != null) {
            result.setBypassDnd(bypassDnd);
        }

        return result;
    }
}
