/*
 * Loads one screenshot off the main thread and hands it to a page view. doInBackground opens the
 * url through the shared theme image cache and decodes it with a size limit taken from the screen
 * size. onPostExecute then passes a non-null result to the page only if the task was not cancelled
 * and the page is still reachable.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;
import com.p1.tornenix.activities.themesettings.ThemeImageCache;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class PreviewImageLoader extends AsyncTask<Void, Void, Bitmap> {
  private final Context appContext;
  private final String url;
  /**
   * Held weakly so a pending load does not keep a discarded page alive; once the page is
   * collected, the decoded image is simply dropped.
   */
  private WeakReference<PreviewRemotePage> owner;

  public PreviewImageLoader(Context context, String url, PreviewRemotePage owner) {
    appContext = context.getApplicationContext();
    this.url = url;
    this.owner = WeakReferenceUtil.create(owner);
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    return loadBitmap();
  }

  @Override
  protected void onPostExecute(Bitmap image) {
    if (image != null && !isCancelled()) {
      PreviewRemotePage page = owner.get();
      if (page != null) {
        page.setImage(image);
      }
    }
  }

  private Bitmap loadBitmap() {
    Bitmap image = null;
    InputStream inputStream = null;
    try {
      // Any exception from opening or decoding leaves image null, which onPostExecute ignores, so
      // the page keeps its progress bar.
      inputStream = ThemeImageCache.getInstance().cache.openInputStream(url);
      image = BitmapUtil.readBitmapWithADimensionLimit(
          inputStream,
          ImageSize.screenSize(),
          appContext);
    } catch (Exception e) {
      // A failed load leaves the page without an image.
    } finally {
      // Runs on both the success and the failure path, so the stream is released even when
      // decoding throws.
      Util.closeInputStream(inputStream);
    }
    return image;
  }
}
