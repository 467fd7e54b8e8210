package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tornenix.ResourceIds;
import com.tornenix.util.BitmapUtil;

/**
 * This class renders the thumbnail mask into a bitmap once and caches it so that it can be used repeatedly.
 */
public final class ThumbnailCache {

  private static final ThumbnailCache instance = new ThumbnailCache();
  private Bitmap thumbnail;

  private ThumbnailCache() {
  }

  public static ThumbnailCache getInstance() {
    return instance;
  }

  /**
   * Synchronized so concurrent callers render the mask only once. The first caller's context
   * resources determine the bitmap.
   */
  public final synchronized Bitmap getThumbnail(Context context) {
    if (thumbnail == null) {
      // Prepare the thumbnail mask that will be used for all the images
      Drawable thumbnailMask = context.getResources().getDrawable(ResourceIds.Drawable2.mms_thumbnail_mask);
      // Bounds must be set before draw, or the drawable draws into an empty rectangle.
      thumbnailMask.setBounds(0, 0, thumbnailMask.getIntrinsicWidth(), thumbnailMask.getIntrinsicHeight());
      thumbnail = BitmapUtil.createBitmap(thumbnailMask.getIntrinsicWidth(), thumbnailMask.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      if (thumbnail == null) {
        // The cache stays empty, so the next call tries again.
        return null;
      }
      thumbnailMask.draw(new Canvas(thumbnail));
    }
    return thumbnail;
  }
}
