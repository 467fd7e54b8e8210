/*
 * Loads, off the main thread, the media parts of the MMS messages in one conversation thread, and
 * marks each part as sent or received. It first queries the thread's messages, newest first. It
 * then queries the part table for parts that are not SMIL, plain text, vCard or vCalendar, and
 * keeps only parts whose message id came back from the first query. The result is cached in the
 * loader, and a later start delivers the cache at once, without querying, as long as it holds at
 * least one part.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Mms.Part;
import android.support.v4.content.AsyncTaskLoader;

import com.google.android.mms.ContentType;
import com.p1.tornenix.mms.MmsUtils;
import com.tornenix.util.Stopwatch;
import com.tornenix.util.Util;

import java.util.ArrayList;

public final class MediaListLoader extends AsyncTaskLoader<MediaPartList> {
  private MediaPartList cachedParts;
  private long threadId;

  public MediaListLoader(Context context, long threadId) {
    super(context);
    this.threadId = threadId;
  }

  @Override
  protected void onStartLoading() {
    // An empty or missing cache forces a new load, so a thread with no media is queried again on
    // every start.
    if (cachedParts != null && !cachedParts.isEmpty()) {
      deliverResult(cachedParts);
    }
    else {
      forceLoad();
    }
  }

  /**
   * Returns the id and outgoing flag of each message in the thread, ordered by date descending, or
   * an empty list when the query gives no cursor.
   */
  private ArrayList<MmsEntry> queryMmsEntries(long threadId) {
    ArrayList<MmsEntry> mmsEntryList = new ArrayList<MmsEntry>();

    final Stopwatch stopwatch = new Stopwatch();
    try {
      Cursor c = getContext().getContentResolver().query(
                  Mms.CONTENT_URI,
                  new String[] {Mms._ID, Mms.MESSAGE_BOX},
                  Mms.THREAD_ID + " = ?",
                  new String[] {Long.toString(threadId)},
                  Mms.DATE + " DESC");
      if (c != null) {
        try {
          while (c.moveToNext()) {
            final long mmsId = c.getLong(0);
            final boolean outgoing = MmsUtils.isOutgoingBox(c.getInt(1));
            mmsEntryList.add(new MmsEntry(mmsId, outgoing));
          }
        }
        finally {
          Util.closeQuietly(c);
        }
      }
    }
    finally {
      stopwatch.logElapsed("MediaListLoader.getMmsIdsForThread");
    }

    return mmsEntryList;
  }

  private MediaPartList queryParts(ArrayList<MmsEntry> mmsEntries) {
    MediaPartList mediaPartList = new MediaPartList();

    final Stopwatch stopwatch = new Stopwatch();
    try {
      // The part query covers all messages, and the thread filter is applied in the loop below by
      // matching message ids.
      final Uri uri = Mms.CONTENT_URI.buildUpon().appendPath("part").build();
      final Cursor cursor = getContext().getContentResolver().query(uri,
                                                                    new String[]{Part._ID, Part.MSG_ID, Part.CONTENT_TYPE, Part._DATA},
                                                                    "ct not in (?, ?, ?, ?) ",
                                                                    new String[] {ContentType.APP_SMIL, ContentType.TEXT_PLAIN, ContentType.TEXT_VCARD, ContentType.TEXT_VCALENDAR},
                                                                    Part.MSG_ID + ", " + Part._ID);
      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            long mmsId = cursor.getLong(1);
            MmsEntry mmsEntry = null;
            // A linear scan is done for each part, so the cost grows with the number of parts
            // times the number of messages in the thread.
            for (final MmsEntry e : mmsEntries) {
              if (e.mmsId == mmsId) {
                mmsEntry = e;
                break;
              }
            }

            if (mmsEntry == null) {
              continue;
            }

            final MediaPart mediaPart = new MediaPart(cursor, mmsEntry.outgoing);
            // The list stays in the query's order, sorted by message id and then by part id.
            mediaPartList.add(mediaPart);
          }
        }
        finally {
          Util.closeQuietly(cursor);
        }
      }
    }
    finally {
      stopwatch.logElapsed("MediaListLoader.getMmsPartList");
    }

    return mediaPartList;
  }

  static final class MmsEntry {
    long mmsId;
    boolean outgoing;

    MmsEntry(long mmsId, boolean outgoing) {
      this.mmsId = mmsId;
      this.outgoing = outgoing;
    }
  }

  @Override
  public MediaPartList loadInBackground() {
    final Stopwatch stopwatch = new Stopwatch();

    ArrayList<MmsEntry> mmsEntries = queryMmsEntries(threadId);
    // Returns null and leaves the cache unchanged when the thread has no messages.
    if (mmsEntries.isEmpty()) {
      return null;
    }

    cachedParts = queryParts(mmsEntries);

    stopwatch.logElapsed("MediaListLoader.loadInBackground");

    return cachedParts;
  }
}
