package com.tornenix.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

/**
 * Ringtone helpers. 
 */
public class RingtonePlayer {
    
    /**
     * Play a ringtone given its URI on the notification stream.
     * @param context a context
     * @param toneUri the URI of the ringtone
     * @param voiceCallStreamType not used
     */
    public static void playInAppRingtone(final Context context, final Uri toneUri, final int voiceCallStreamType) {
        // Runs on its own thread because playback blocks through the tone's length plus the
        // polling below.
        new Thread() {
            public void run() {
                // The partial wake lock keeps the CPU awake while this thread sleeps. The outer
                // finally releases it even when player setup throws.
                android.os.PowerManager.WakeLock pm = ((android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "InAppRingtone");
                pm.acquire();
                try {
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(context, toneUri);
                        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                        player.prepare();
                        long duration = player.getDuration();
                        player.start();

                        Util.sleepQuietly(duration);
                        // After the reported duration, waits at most 20 × 200 ms = 4 s more while
                        // still playing, then releases regardless.
                        for (int i = 0; player.isPlaying() && i < 20; ++i) {
                            Util.sleepQuietly(200L);
                        }
                    }
                    catch (Exception e) {
                        Object[] logArgs = { RingtonePlayer.class, e };
                    }
                    finally {
                        // Released whether playback completed or threw.
                        player.release();
                    }
                }
                finally {
                    pm.release();
                }
            }
        }.start();
    }
    
    /**
     * Get the URI of a resource in the raw resource folder.
     * @param context a context
     * @param resourceId the ID of the resource
     * @return a URI 
     */
    public static Uri getRawResourceUri(Context context, int resourceId) {
        return Uri.parse(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + resourceId);
    }
    
    /**
     * Get the title of a ringtone given its URI.
     * @param context a context
     * @param toneUri the URI of the ringtone
     * @return a title, or an empty string if the ringtone is not available
     */
    public static String getRingtoneTitle(Context context, final Uri toneUri) {
        Ringtone ringtone = null;
        try {
            ringtone = RingtoneManager.getRingtone(context, toneUri);
        }
        catch (Exception e) {
            Object[] logArgs = { RingtonePlayer.class, e };
        }
        // Gives "" both when the lookup throws and when it returns null.
        return ringtone != null ? ringtone.getTitle(context) : "";
    }
}
