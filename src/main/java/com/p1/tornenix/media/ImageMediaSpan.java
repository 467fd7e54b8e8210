package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;

public final class ImageMediaSpan extends MediaSpan implements ThumbnailTask.ThumbnailCallback, ThumbnailTask.BitmapSource {
  private ImageSize limit;

  public ImageMediaSpan(Uri uri, String contentType, Context context) {
    super(uri, contentType, context);
    // If the mask is null, limit stays null and no thumbnail task runs.
    Bitmap thumbnailMask = ThumbnailCache.getInstance().getThumbnail(context);
    if (thumbnailMask == null) {
      // Without a mask the placeholder drawable stays.
      return;
    }
    // Read the image at up to twice the size of the mask.
    limit = new ImageSize(thumbnailMask.getWidth() * 2, thumbnailMask.getHeight() * 2);

    // Build the thumbnail in the background
    ThumbnailTask thumbnailTask = new ThumbnailTask(this,  thumbnailMask, context.getResources());
    // This span is the bitmap source, so getBitmap runs on the background thread.
    thumbnailTask.execute(this);
  }

  @Override
  public final void onThumbnailReady(Drawable drawable) {
    setDrawable(drawable);
  }

  @Override
  public final Bitmap getBitmap() {
    // Called off the main thread by ThumbnailTask.
    return BitmapUtil.readBitmapWithADimensionLimit(context, getUri(), limit);
  }
}
