/*
 * Connects a MediaPlayerView to the drawing surface of its media view. Before Ice Cream Sandwich
 * the view is an OldMediaView, whose surface callbacks go straight to the player view. From then
 * on it is a MediaView, whose texture callbacks are passed to the player view's surface methods
 * with a null holder. attachToPlayer points a MediaPlayer at whichever surface applies.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public final class MediaSurfaceController {
  View mediaView;
  /**
   * The media view's parent, from which MediaPlayerView takes the old SurfaceView out during a
   * drag and puts it back.
   */
  ViewGroup container;
  MediaPlayerView playerView;

  public MediaSurfaceController(final MediaPlayerView playerView) {
    // The player view must contain a child with the media_view id, since its parent is read on the
    // next line.
    mediaView = playerView.findViewById(ResourceIds.Id.media_view);
    container = (ViewGroup) mediaView.getParent();
    this.playerView = playerView;

    if (!Util.isIceCreamSandwichOrLater()) {
      ((OldMediaView)mediaView).setSurfaceListener(playerView);
    }
    else {
      ((MediaView)mediaView).setSurfaceTextureListener(
        new TextureView.SurfaceTextureListener() {
          @Override
          public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            playerView.surfaceCreated(null);
          }

          @Override
          public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            playerView.surfaceChanged(null, 0, width, height);
          }

          @Override
          public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            playerView.surfaceDestroyed(null);
            // Returning true lets the TextureView release the texture itself after this callback.
            return true;
          }

          @Override
          public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
          }
        });
    }
  }

  public void attachToPlayer(final MediaPlayer player) {
    if (!Util.isIceCreamSandwichOrLater()) {
      player.setDisplay(((OldMediaView)mediaView).getHolder());
    }
    else {
      // getSurfaceTexture stays null until the texture becomes available, so this must run after
      // onSurfaceTextureAvailable.
      player.setSurface(new Surface(((MediaView)mediaView).getSurfaceTexture()));
    }
  }

  public void hide() {
    ViewUtils.setVisible(mediaView, false);
  }
}
