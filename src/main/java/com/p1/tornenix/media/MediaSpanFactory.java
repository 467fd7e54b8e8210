/*
 * Picks a MediaSpan subclass from a MIME content type by testing prefixes in order: image, then
 * video, then audio.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.net.Uri;

public final class MediaSpanFactory {

  public static MediaSpan create(Context context, Uri uri, String contentType) {
    MediaSpan img = null;
    if (isImage(contentType)) {
      img = new ImageMediaSpan(uri, contentType, context);
    } else if (isVideo(contentType)) {
      img = new VideoMediaSpan(uri, contentType, context);
    } else if (isAudio(contentType)) {
      img = new AudioMediaSpan(uri, contentType, context);
    } else {
      // Null or unmatched types, for example text/plain, end up here.
      throw new UnsupportedOperationException("Content type " + contentType + " is not support");
    }
    return img;
  }

  public static boolean isImage(String contentType) {
    // A null type returns false from every check.
    return contentType != null && contentType.startsWith("image/");
  }

  public static boolean isVideo(String contentType) {
    return contentType != null && contentType.startsWith("video/");
  }

  public static boolean isAudio(String contentType) {
    // application/ogg counts as audio even though it lacks the audio/ prefix.
    return contentType != null && (contentType.startsWith("audio/") || contentType.equals("application/ogg"));
  }
}
