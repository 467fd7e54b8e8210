/*
 * Builds the view for one gallery page and finds the media widgets inside it. A page is inflated
 * from the gallery layout, and a PartBitmapTask then loads the part in the background. When the
 * task finishes, the listener picks a widget by content type, fills it, and removes the other
 * media widget and the progress circle. GIFs and other images go to the image view, while video
 * and audio go to the media player view.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.mms.ContentType;
import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;

import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoViewAttacher;

public final class MediaViewFinder {
  Context context;

  public MediaViewFinder(Context context) {
    this.context = context;
  }

  View instantiateItem(final ViewGroup container, final MediaPart part, final int position) {
    final View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.part_gallery_media_fragment, container, false);
    // The view is returned at once while this task runs, and the page shows its loading state
    // until the callback.
    new PartBitmapTask(context, new PartBitmapTask.PartLoadListener() {
      @Override
      public void onPartLoaded(final PartLoadResult result) {
        if (result == null || result.part == null) {
          return;
        }

        MediaPlayerView playerView = findMediaPlayer(view);
        // A missing player view ends the callback early, so even image pages need the player view
        // in the layout for the progress circle to be removed.
        if (playerView == null) {
          return;
        }

        playerView.setPageNumber(position);
        final String contentType = result.part.contentType;
        if ("image/gif".equals(contentType)) {
          // A GIF is shown from its part URI rather than from a decoded bitmap.
          findImageView(view).setImageURI(result.part.getPartUri());
          removeOtherMediaViews(view, ResourceIds.Id.image_view);
        }
        else if (ContentType.isImageType(contentType)) {
          ImageView imageView = findImageView(view);
          if (result.bitmap != null) {
            imageView.setImageBitmap(result.bitmap);
          }
          else {
            imageView.setImageDrawable(null);
          }
          // Enables zooming and panning on the image
          new PhotoViewAttacher(imageView);
          removeOtherMediaViews(view, ResourceIds.Id.image_view);
        }
        else if (ContentType.isVideoType(contentType)) {
          final Uri messageUri = part.getMmsUri();
          // The part's isPrimary flag is passed to the player as the outgoing flag.
          final boolean outgoing = part.isPrimary;
          findMediaPlayer(view).setVideoUrl(result.part.getPartUri(), messageUri, outgoing);
          removeOtherMediaViews(view, ResourceIds.Id.media_player_view);
        }
        else if (ContentType.isAudioType(contentType) || "application/ogg".equals(contentType)) {
          findMediaPlayer(view).setAudio(result.part.getPartUri(), Uri.parse(result.part.fileName));
          removeOtherMediaViews(view, ResourceIds.Id.media_player_view);
        }

        // A content type that matches no branch leaves both media widgets in place, and only the
        // progress circle is removed.
        ViewUtils.removeChildById(view, ResourceIds.Id.progress_circle);
      }
    }).execute(new MediaPart[]{part});
    return view;
  }

  static MediaPlayerView findMediaPlayer(View containerView) {
    return containerView == null ? null : (MediaPlayerView) containerView.findViewById(ResourceIds.Id.media_player_view);
  }

  static GifImageView findImageView(View containerView) {
    return (GifImageView) containerView.findViewById(ResourceIds.Id.image_view);
  }

  static void removeOtherMediaViews(View view, int selectedMediaId) {
    if (selectedMediaId != ResourceIds.Id.image_view) {
      ViewUtils.removeChildById(view, ResourceIds.Id.image_view);
    }
    if (selectedMediaId != ResourceIds.Id.media_player_view) {
      ViewUtils.removeChildById(view, ResourceIds.Id.media_player_view);
    }
  }
}
