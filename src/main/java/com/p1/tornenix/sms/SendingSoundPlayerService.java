/*
 * Queues a job that plays the sent sound, and plays it later on the job's worker thread. The three
 * static entry points differ only in the operation code they put on the intent. onHandleWork never
 * reads that code, so every job plays the same sound.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tornenix.ChompPrefs;
import com.tornenix.util.RingtonePlayer;

/**
 * Plays the sent sound the user chose (ChompPrefs.getSentSoundUri: none, one of the bundled raw
 * sounds, or their own) on the notification stream: as a message goes out, or when the carrier
 * reports it sent.
 */
public class SendingSoundPlayerService extends BaseService {

    /**
     * These codes ride on the job intent, but onHandleWork does not branch on them.
     */
    private static final int OPERATION_PLAY_SENDING = 1;
    private static final int OPERATION_PLAY_SENT = 2;

    /**
     * Quick reply, with the progress sending indicator: the sound goes with the send.
     */
    public static void start(Context context) {
        // Behaves exactly like playSendingSound, queuing the same operation 1.
        playSendingSound(context);
    }

    /**
     * A message was handed over for sending.
     */
    public static void playSendingSound(Context context) {
        enqueueForService(context, createJobIntent(context, OPERATION_PLAY_SENDING, SendingSoundPlayerService.class));
    }

    /**
     * The carrier reported a message sent.
     */
    public static void playSentSound(Context context) {
        enqueueForService(context, createJobIntent(context, OPERATION_PLAY_SENT, SendingSoundPlayerService.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Both operations play the one chosen sound; with none chosen nothing plays.
        Uri sound = ChompPrefs.getSentSoundUri(this);
        if (sound != null) {
            // STREAM_NOTIFICATION means the notification volume, not the media volume, controls
            // how loud it plays.
            RingtonePlayer.playInAppRingtone(getApplicationContext(), sound, AudioManager.STREAM_NOTIFICATION);
        }
    }
}
