/*
 * Copies a media attachment to a file URI and inserts a one-character placeholder into editable
 * text. It attaches a MediaSpan chosen by content type, so that character renders as the media's
 * drawable. insertMedia does the copy and delegates to insertMediaSpan, which returns the offset
 * just past the inserted text.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Spanned;
import android.webkit.MimeTypeMap;

import com.android.mms.model.MediaModel;
import com.p1.tornenix.mms.MmsUtils;

public final class MediaInserter {
  public static int insertMedia(MediaModel mediaModel, Editable message, int insertionPoint, Context mediaSpanContext) throws Exception {
    String contentType = mediaModel.getContentType();
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    String extension = mimeTypeMap.getExtensionFromMimeType(contentType);
    Uri savedUri;
    // Falls back to the uri field when getUri() returns null.
    if (mediaModel.getUri() != null) {
      savedUri = MmsUtils.copyUriToFileUri(mediaModel.getUri(), extension);
    } else {
      savedUri = MmsUtils.copyUriToFileUri(mediaModel.uri, extension);
    }
    // No change listener is attached on this path.
    return MediaInserter.insertMediaSpan(savedUri, contentType, message, insertionPoint, null, mediaSpanContext);
  }

  public static int insertMediaSpan(Uri uri, String contentType, Editable message, int insertionPoint, final MediaSpan.OnChangeListener listener, Context mediaSpanContext) {
    String imageSpanText = "!";
    // The span needs a character to cover, and this "!" is what the drawable replaces.
    message.insert(insertionPoint, imageSpanText);
    int start = insertionPoint;
    // end is exclusive: inserting at offset 5 gives start 5 and end 6.
    int end = imageSpanText.length() + start;
    // Throws UnsupportedOperationException for types that are not image, video or audio, after the
    // placeholder is already inserted.
    MediaSpan span = MediaSpanFactory.create(mediaSpanContext, uri, contentType);
    // The listener is set only after construction, so it hears later drawable changes such as
    // async thumbnails, not the initial placeholder.
    span.listener = listener;
    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
    message.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
      // On API 23 a new line is appended to the message.
      message.append("\n");
      // The returned end counts the extra appended character.
      end++;
    }
    return end;
  }
}
