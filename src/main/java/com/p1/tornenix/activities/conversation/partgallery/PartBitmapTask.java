/*
 * Decodes an image part into a bitmap sized for the screen on a background thread, then hands the
 * part and the bitmap to a listener on the main thread. Non-image parts and decoding failures give
 * a result with a null bitmap, and a null part gives a null result.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.android.mms.ContentType;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageInfo;
import com.tornenix.util.ImageSize;

import java.io.InputStream;

public final class PartBitmapTask extends AsyncTask<MediaPart, Object, PartLoadResult> {
  public static interface PartLoadListener {
    void onPartLoaded(final PartLoadResult result);
  }

  private Context context;
  private PartLoadListener listener;

  public PartBitmapTask(Context context, PartLoadListener listener) {
    this.context = context.getApplicationContext();
    this.listener = listener;
  }

  @Override
  protected PartLoadResult doInBackground(MediaPart... params) {
    final MediaPart part = params[0];
    PartLoadResult loadResult = null;

    if (part != null) {
      loadResult = new PartLoadResult();
      loadResult.part = part;
      loadResult.bitmap = loadBitmap(part);
    }

    return loadResult;
  }

  @Override
  protected void onPostExecute(final PartLoadResult loadResult) {
    if (listener != null) {
      listener.onPartLoaded(loadResult);
    }
  }

  private Bitmap loadBitmap(final MediaPart part) {
    Bitmap bitmap = null;

    if (part == null || !ContentType.isImageType(part.contentType)) {
      return null;
    }

    InputStream stream = null;
    try {
      ContentResolver resolver = context.getContentResolver();
      stream = resolver.openInputStream(part.getPartUri());
      final ImageInfo imageInfo = ImageInfo.fromStream(stream);

      // The image is first sampled toward the screen size, then rotated at scale 1 by the angle
      // that the image info reports for the URI.
      Bitmap sampledBitmap = BitmapUtil.sample(context, part.getPartUri(), imageInfo, ImageSize.screenSize());
      bitmap = BitmapUtil.scaleAndRotate(sampledBitmap, 1f, imageInfo.getRotation(part.getPartUri()));
      // scaleAndRotate may return its input, so the sampled bitmap is recycled only when a
      // separate one was made.
      if (bitmap != sampledBitmap) {
        BitmapUtil.recycle(sampledBitmap);
      }
    }
    catch (Exception e) {
      // Any exception yields a null bitmap rather than failing the task.
      bitmap = null;
    }

    return bitmap;
  }
}
