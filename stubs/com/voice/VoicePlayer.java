/*
 * Stand-in for the voice-message player SDK (com.voice.VoicePlayer): shows the given player layout
 * in a dialog and streams the message URL with the platform MediaPlayer. The callback hears when
 * playback completes (or is cancelled) and when it fails.
 */
package com.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;

public final class VoicePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /** Receives the end of playback. */
    public interface PlayerCallback {
        Context getContext();

        void onComplete();

        void onError();
    }

    private final PlayerCallback callback;
    private final String url;
    private final int layoutRes;
    private final int progressBarId;
    private final int cancelId;

    private MediaPlayer mediaPlayer;
    private AlertDialog dialog;
    private View progressBar;
    private boolean finished;

    public VoicePlayer(PlayerCallback callback, String url, int layoutRes, int progressBarId, int cancelId) {
        this.callback = callback;
        this.url = url;
        this.layoutRes = layoutRes;
        this.progressBarId = progressBarId;
        this.cancelId = cancelId;
    }

    /**
     * Shows the player and starts streaming; the progress bar shows until the sound starts.
     */
    public void play() {
        Context context = callback.getContext();
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        progressBar = view.findViewById(progressBarId);
        View cancel = view.findViewById(cancelId);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(false);
                }
            });
        }
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish(false);
            }
        });
        dialog.show();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            finish(true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!finished) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish(true);
        return true;
    }

    /** Stops and releases the player, closes the dialog and tells the callback, once. */
    private void finish(boolean error) {
        if (finished) {
            return;
        }
        finished = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (error) {
            callback.onError();
        } else {
            callback.onComplete();
        }
    }
}
