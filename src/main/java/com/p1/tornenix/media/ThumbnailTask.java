/*
 * Builds a masked thumbnail drawable off the UI thread. doInBackground pulls a bitmap from the
 * BitmapSource, then crops and masks it to the mask's size. onPostExecute hands the result to the
 * callback on the UI thread. Image and video spans act as both source and callback.
 */
package com.p1.tornenix.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.tornenix.util.BitmapUtil;

public final class ThumbnailTask extends AsyncTask<ThumbnailTask.BitmapSource, Void, Drawable> {

  private ThumbnailCallback callback;
  private final Bitmap mask;
  private final Resources resources;

  public interface BitmapSource {
    public Bitmap getBitmap();
  }

  public ThumbnailTask(ThumbnailCallback callback, Bitmap mask, Resources resources) {
    this.callback = callback;
    this.mask = mask;
    this.resources = resources;
  }

  @Override
  protected Drawable doInBackground(BitmapSource... params) {
    // Only the first source is used, so execute must pass at least one.
    BitmapSource bitmapSource = params[0];
    Bitmap bitmap = bitmapSource.getBitmap();
    // A null bitmap yields null, which onPostExecute skips, so the placeholder stays.
    if (bitmap == null) {
      Object[] os = {this};
      return null;
    } else {
      Object[] os = {this};
      // The target size equals the mask's, so every thumbnail matches the placeholder's
      // dimensions.
      Bitmap thumbnailBitmap = BitmapUtil.scaleAndCenterCropAndMask(bitmap, mask.getWidth(), mask.getHeight(), mask);
      BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, thumbnailBitmap);
      return bitmapDrawable;
    }
  }


  @Override
  protected void onPostExecute(Drawable drawable) {
    if (drawable != null && callback != null) {
      callback.onThumbnailReady(drawable);
    }
  }

  public interface ThumbnailCallback {
    public void onThumbnailReady(Drawable drawable);
  }
}
