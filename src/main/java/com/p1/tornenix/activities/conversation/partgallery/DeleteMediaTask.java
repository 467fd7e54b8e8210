/*
 * Drops the cached rows and stored dimensions for one MMS message in the background, then stores a
 * fresh cache entry for it under its thread. Only the first Uri passed to execute is used.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.MmsCache;
import com.google.android.mms.MmsException;

public final class DeleteMediaTask extends AsyncTask<Uri, Object, Void> {
  private Context context;

  public DeleteMediaTask(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  protected Void doInBackground(Uri... uris) {
    final Uri mmsUri = uris[0];
    final Uri mediaUri = mmsUri;

    ContentResolver resolver = context.getContentResolver();

    // The message id is the numeric last path segment of the URI.
    long mmsId = ContentUris.parseId(mediaUri);
    resolver.delete(MmsCache.MMS_CACHE_URI, "msg_id = " + mmsId, null);
    MmsCache.deleteDimensions(context, mediaUri);

    try {
      long threadId = MmsUtils.getThreadId(context, mmsUri);
      // If the thread lookup throws MmsException, the message is left with no new cache entry.
      MmsCache.store(context, mmsUri, threadId, System.currentTimeMillis(), true);
    } catch (MmsException e) {
      // ignored
    }

    return null;
  }
}
