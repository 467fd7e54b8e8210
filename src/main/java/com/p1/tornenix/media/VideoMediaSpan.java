/*
 * A video media span that loads a frame from the video in the background and masks it like an
 * image thumbnail. It then overlays a play icon on top of that frame. The span serves as its own
 * bitmap source and callback for ThumbnailTask.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;

import com.tornenix.ResourceIds;
import com.tornenix.util.DrawableHelper;

public final class VideoMediaSpan extends MediaSpan implements ThumbnailTask.ThumbnailCallback, ThumbnailTask.BitmapSource {

  public VideoMediaSpan(Uri uri, String contentType, Context context) {
    super(uri, contentType, context);
    Bitmap thumbnailMask = ThumbnailCache.getInstance().getThumbnail(context);
    if (thumbnailMask == null) {
      // Without a mask the placeholder drawable stays.
      return;
    }
    // Runs asynchronously; until it finishes, the span shows the placeholder mask set by the
    // superclass.
    new ThumbnailTask(this, thumbnailMask, context.getResources()).execute(this);
  }

  @Override
  public final void onThumbnailReady(Drawable drawable) {
    Drawable playIcon = context.getResources().getDrawable(ResourceIds.Drawable2.ic_gallery_video_overlay);
    // The frame sits at index 0 and the play icon at index 1, which is drawn on top.
    LayerDrawable playIconWithMask = new LayerDrawable(new Drawable[] { drawable, playIcon });
    DrawableHelper.centerLayerInset(playIcon, playIconWithMask, 1);
    // setDrawable resizes the bounds to the layered drawable and notifies the listener, if one is
    // set.
    setDrawable(playIconWithMask);
  }

  @Override
  public final Bitmap getBitmap() {
    return MediaFrameLoader.extractVideoFrame(context, uri);
  }
}
