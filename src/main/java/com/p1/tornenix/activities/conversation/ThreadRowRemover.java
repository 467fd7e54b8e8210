package com.p1.tornenix.activities.conversation;

import android.os.Handler;

import com.p1.tornenix.sms.SmsSender2;

import java.util.HashMap;

/**
 * Queues the row mapped to a message key for removal from the thread cursor when the send callback reports that key.
 */
public final class ThreadRowRemover implements SmsSender2.SendCallback {
    final RemovableRowCursor rowCursor;
    public final HashMap<String, Long> rowIdsByKey = new HashMap<String, Long>();
    private final Handler handler;

    public ThreadRowRemover(RemovableRowCursor threadCursor, Handler handler) {
        this.rowCursor = threadCursor;
        this.handler = handler;
    }

    @Override
    public void onSent(final String key) {
        // The lookup and queueing run on the handler's thread, not on the thread that reports the
        // send.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Keys with no mapped row are ignored. The row is only queued and stays in the
                // cursor until removePendingRows runs.
                if (rowIdsByKey.containsKey(key)) {
                    long rowId = rowIdsByKey.get(key);
                    rowCursor.removedIds.add(rowId);
                }
            }
        });
    }
}
