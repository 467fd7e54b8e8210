/*
 * A pager page that plays one video or audio MMS part with MediaPlayer. A video is prepared only
 * when this view's page is the current one and its surface exists. setVideoUrl, surfaceCreated and
 * the page callbacks each try prepareVideo. Untrusted, unconfirmed videos show a play button and a
 * label instead, and a tap opens VideoConfirmDialog. onPrepared sizes the view, shows the first
 * frame and starts playback if a tap was waiting. Audio is prepared straight away by setAudio. The
 * callbacks share the flags prepared, pendingStart, completed, controlsHidden and audioPrepared,
 * and surfaceDestroyed releases the player.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.touch.TapGestureListener;
import com.p1.tornenix.util.touch.TapGestureListener.TapListener;
import com.p1.tornenix.views.BaseFrameLayout;

import java.io.IOException;
import java.io.InputStream;

public class MediaPlayerView extends BaseFrameLayout
implements
MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ViewPager.OnPageChangeListener,
SurfaceHolder.Callback, MediaController.MediaPlayerControl, VideoConfirmDialog.ConfirmListener, TapListener
{
    /**
     * currentPage is the last position reported by the pager and pageNumber is this view's own
     * page. prepareVideo does nothing unless they are equal.
     */
    private int currentPage;
    private int pageNumber;
    private TapGestureListener tapDetector;
    private Uri videoUri;
    private Uri contentUri;
    /**
     * When true, the part plays without confirmation.
     */
    private boolean trusted;
    private TextView stagefrightLabel;
    private TextView audioName;
    private ImageView audioPlayButton;
    private View audioView;
    private TextView errorText;
    private MediaController mediaController;
    private ImageView playButton;
    private boolean controlsHidden;
    private boolean surfaceReady = false;
    private MediaSurfaceController layoutHelper;
    /**
     * True from onPrepared until releasePlayer or onError. Taps, keys and trackball only control
     * playback while it is set.
     */
    private boolean prepared;
    /**
     * Set when a tap or confirmation arrives before preparation finishes. onPrepared then starts
     * playback and clears it.
     */
    private boolean pendingStart;
    private MediaPlayer mediaPlayer;
    /**
     * Set by onCompletion so that the next start rewinds to 0 first.
     */
    private boolean completed;
    private Uri audioUri;
    /**
     * Despite its use in setAudio and prepareVideo, this is only assigned in
     * onPageScrollStateChanged, where it records whether the audio play button was showing when a
     * drag began.
     */
    private boolean audioPrepared;

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        inflate(context, ResourceIds.LayoutResources.part_gallery_media_player_view, this);
        tapDetector = new TapGestureListener(context, this);
    }

    /**
     * Prepares at once if the surface already exists; otherwise surfaceCreated does it later.
     */
    public void setVideoUrl(Uri videoUri, Uri contentUri, boolean trusted) {
        this.videoUri = videoUri;
        this.contentUri = contentUri;
        this.trusted = trusted;
        startVideoIfReady();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
    
    /**
     * Requires onFinishInflate to have run, since it uses layoutHelper, audioView and audioName.
     * The video surface is hidden and the audio panel shown.
     */
    public void setAudio(Uri audioUri, Uri audioPartUri) {
        this.audioUri = audioUri;
        layoutHelper.hide();
        audioView.setVisibility(View.VISIBLE);
        
        // Show the file name, dropping a leading "PART_<id>_" when present.
        String newString = audioPartUri.getLastPathSegment();
        // Example: "PART_123_song.mp3" becomes "song.mp3". "PART_123" and "PART_123_" stay
        // unchanged, because they have no second underscore or nothing after it.
        if (newString.startsWith("PART_") && newString.indexOf('_') + 1 < newString.length())
        {
            int nextPart = newString.indexOf('_', newString.indexOf('_') + 1);
            if (nextPart >= 0 && nextPart + 1 < newString.length())
            {
                newString = newString.substring(newString.indexOf('_', newString.indexOf('_') + 1) + 1);
            }
        }
        audioName.setText(newString);
        
        // A new player is built when none exists or no audio button was showing at the last drag.
        // Otherwise the existing player is kept and its play button shown again.
        if (mediaPlayer == null || !audioPrepared) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                InputStream stream = null;
                try {
                    // The stream is opened only to prove the URI is readable. A null stream counts
                    // as an IOException, and the stream is closed before preparing.
                    stream = getContext().getContentResolver().openInputStream(this.audioUri);
                    if (stream == null)
                        throw new IOException("InputStream is null");
                    mediaPlayer.setDataSource(getContext(), this.audioUri);
                } finally {
                    Util.closeInputStream(stream);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation is asynchronous. For an audio-only view, onPrepared then shows the
                // audio play button.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                Util.showToastById(getContext(), ResourceIds.StringIds.cant_play_audio);
            }
        } else {
            audioPlayButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Clears prepared so touches stop driving the released player. Other flags keep their values.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = (ImageView) findViewById(ResourceIds.Id.play_button);
        errorText = (TextView) findViewById(ResourceIds.Id.error_text);
        audioPlayButton = (ImageView) findViewById(ResourceIds.Id.audio_play_button);
        audioView = findViewById(ResourceIds.Id.audio_view);
        audioName = (TextView) findViewById(ResourceIds.Id.audio_name);
        stagefrightLabel = (TextView) findViewById(ResourceIds.Id.stagefright_label);
        layoutHelper = new MediaSurfaceController(this);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        if (currentPage == pageNumber && videoUri != null)
            prepareVideo();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (currentPage == pageNumber && videoUri != null)
            prepareVideo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to pause or restore before the player is prepared.
        if (!prepared)
            return;
        // When a drag begins, playback pauses, the controls hide and play buttons are hidden.
        // Below Ice Cream Sandwich the media view is also detached from its container.
        // controlsHidden keeps this from repeating until the pager is idle.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && !controlsHidden) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                if (!Util.isIceCreamSandwichOrLater())
                    layoutHelper.container.removeView(layoutHelper.mediaView);
                
                // Remember whether a play button was showing so it can be restored.
                if (!Util.isIceCreamSandwichOrLater() && (audioPrepared = playButton.isShown()))
                    playButton.setVisibility(View.GONE);
                // This assignment runs after the one above, so the value kept is the audio
                // button's visibility, not the video play button's.
                if (audioPrepared = audioPlayButton.isShown())
                    audioPlayButton.setVisibility(View.INVISIBLE);
                
                if (mediaController != null)
                    mediaController.hide();
                controlsHidden = true;
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE && controlsHidden) {
            if (videoUri != null) {
                if (!Util.isIceCreamSandwichOrLater())
                    layoutHelper.container.addView(layoutHelper.mediaView, 0);
            }
            if (audioUri != null && prepared)
                audioPlayButton.setVisibility(View.VISIBLE);
            controlsHidden = false;
        }
    }
    
    @Override
    public final boolean onTap() {
        boolean handled;
        if (videoUri != null && requiresConfirmation()) {
            VideoConfirmDialog.show((Activity)getContext(), videoUri, contentUri, this, ResourceIds.StringIds.video_confirm_dialog_warning_message);
            handled = true;
        } else if (prepared) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                toggleControls();
            else
                start();
            handled = true;
        } else if (videoUri != null) {
            prepareVideo();
            pendingStart = true;
            handled = false;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, and a detected tap is handled as onTap.
        tapDetector.handleTouch(event);
        if (tapDetector.tapped)
            onTap();
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (prepared)
            toggleControls();
        return true;
    }

    /**
     * Toggle MediaController from visible to hidden, or vice versa.
     */
    private void toggleControls() {
        // mediaController is created in onPrepared, and this is reached only while prepared is
        // true.
        if (mediaController.isShowing())
            mediaController.hide();
        else
            mediaController.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (prepared) {
            // The headset button toggles playback: pausing shows the controls, resuming hides
            // them.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaController.show();
                } else {
                    mediaPlayer.start();
                    mediaController.hide();
                }
                handled = true;
            }
        }
        if (!handled)
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Object[] printArgs = new Object[] {this, holder, format, width, height};
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video preparation needs the surface, so this is one of the points that retries it.
        surfaceReady = true;
        startVideoIfReady();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The player is released with the surface. The next surfaceCreated builds a fresh one
        // through prepareVideo.
        releasePlayer();
    }
    
    //--------------------------------------------------------------------------
    // MediaPlayerControl implemenation

    @Override
    public void start() {
        // Sends the music service's pause command before playing, rewinds after a completed run,
        // and hides both play buttons.
        if (mediaPlayer != null) {
            // Pause the music player.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            getContext().sendBroadcast(i);
            
            if (completed) {
                mediaPlayer.seekTo(0);
                completed = false;
            }
            playButton.setVisibility(View.GONE);
            audioPlayButton.setVisibility(View.INVISIBLE);
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports the content as fully buffered whenever a player exists.
        return mediaPlayer == null ? 0 : 100;
    }

    @Override
    public boolean canPause() {
        return mediaPlayer != null;
    }

    @Override
    public boolean canSeekBackward() {
        return mediaPlayer != null;
    }

    @Override
    public boolean canSeekForward() {
        return mediaPlayer != null;
    }

    @Override
    public int getAudioSessionId() {
        return 1;
    }

    //--------------------------------------------------------------------------
    // OnPreparedListener implementation

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A new controller is made on each preparation and anchored to the parent view, so it uses
        // the pager's area.
        mediaController = new MediaController(getContext());
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((View)getParent());
        prepared = true;
        if (videoUri != null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                // Size the media view so as to constrain the content inside it to its ratio.
                float scale = Math.min((float)getWidth() / videoWidth, (float)getHeight() / videoHeight);
                View videoView = layoutHelper.mediaView;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = (int)(videoWidth * scale);
                layoutParams.height = (int)(videoHeight * scale);
                videoView.setLayoutParams(layoutParams);
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Briefly start and pause playback before seeking to the start.
                mediaPlayer.start();
                mediaPlayer.pause();
            }
            
            // Seek to the start so that the frame in the surface shows.
            mediaPlayer.seekTo(0);
            
            // The play button shows once the first frame is ready. A tap or confirmation that came
            // during preparation starts playback now.
            playButton.setVisibility(View.VISIBLE);
            if (pendingStart) {
                start();
                pendingStart = false;
            }
        } else {
            audioPlayButton.setVisibility(View.VISIBLE);
        }
    }

    //--------------------------------------------------------------------------
    // OnCompletionListener implementation

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks completion so the next start rewinds, and shows the play button for whichever kind
        // of media this view holds.
        completed = true;
        pause();
        if (videoUri != null)
            playButton.setVisibility(View.VISIBLE);
        else if (audioUri != null)
            audioPlayButton.setVisibility(View.VISIBLE);
    }

    //--------------------------------------------------------------------------
    // OnErrorListener implementation

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true reports the error as handled, so MediaPlayer does not also call
        // onCompletion. Every media view is hidden and prepared is cleared.
        errorText.setText("An error occurred");
        errorText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        audioPlayButton.setVisibility(View.INVISIBLE);
        layoutHelper.hide();
        audioView.setVisibility(View.GONE);
        prepared = false;
        return true;
    }

    //--------------------------------------------------------------------------
    // ConfirmListener implementation

    /**
     * Prepares and starts the video when the given uri is the one this view shows.
     */
    @Override
    public final void onConfirmed(Uri mediaUri) {
        // Confirmations for other videos are ignored; this one is prepared and started once ready.
        if (mediaUri != null && mediaUri.equals(videoUri)) {
            prepareVideo();
            pendingStart = true;
        }
    }
    
    //--------------------------------------------------------------------------

    private void startVideoIfReady() {
        if (videoUri != null && surfaceReady)
            prepareVideo();
    }
    
    private void prepareVideo() {
        // The label tracks the confirmation state even when this page is not current.
        ViewUtils.setVisible(stagefrightLabel, requiresConfirmation());
        
        // Only the current page with a live surface may own a player.
        if (currentPage != pageNumber || !surfaceReady)
            return;
        
        // Without confirmation only the play button shows; a tap on it opens the dialog through
        // onTap.
        if (requiresConfirmation()) {
            playButton.setVisibility(View.VISIBLE);
            return;
        }
        
        // An existing player is reattached to the surface rather than recreated. The play button
        // returns if a play button was showing when the last drag began.
        if (mediaPlayer != null) {
            layoutHelper.attachToPlayer(mediaPlayer);
            if (audioPrepared)
                playButton.setVisibility(View.VISIBLE);
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            InputStream stream = null;
            try {
                stream = getContext().getContentResolver().openInputStream(videoUri);
                if (stream == null)
                    throw new IOException("InputStream is null");
                mediaPlayer.setDataSource(getContext(), videoUri);
            } finally {
                Util.closeInputStream(stream);
            }
            // Attached before prepareAsync so that decoded frames go to the surface.
            layoutHelper.attachToPlayer(mediaPlayer);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Util.showToastById(getContext(), ResourceIds.StringIds.cant_play_video);
        }
    }

    private boolean requiresConfirmation() {
        // Confirmation is skipped if the part is trusted, if the preference to skip confirmations
        // is set, or if this content and video pair was confirmed before.
        return !trusted && !ChompPrefs.skipVideoConfirmation(getContext()) && !ChompPrefs.isVideoConfirmed(getContext(), contentUri, videoUri);
    }
}
