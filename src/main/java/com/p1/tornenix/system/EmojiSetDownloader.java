package com.p1.tornenix.system;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import com.p1.tornenix.util.progress.ProgressListener;

/**
 * Turns raw progress counts into a 0 to 100 notification progress bar, reposting the notification
 * at most once per 500 ms.
 */
final class EmojiSetDownloader implements ProgressListener
{
    final BackgroundFileTasks tasks;
    final NotificationCompat.Builder builder;
    final long total;
    final NotificationManager notificationManager;
    private long lastUpdate;

    EmojiSetDownloader (final BackgroundFileTasks tasks, final NotificationCompat.Builder builder, final long total, final NotificationManager notificationManager)
    {
        this.tasks = tasks;
        this.builder = builder;
        this.total = total;
        this.notificationManager = notificationManager;
        // Zero makes the first onProgress call always post.
        this.lastUpdate = 0;
    }

    @Override
    public final void onProgress (int progress)
    {
        // Scales in float, so 250 of a total of 1000 gives 25; the builder updates on every call,
        // so a skipped post still leaves the latest value for the next one.
        builder.setProgress(100, (int) ((progress * 100.0f) / total), false);
        // Throttle notification updates to at most one every 500 ms
        if (System.currentTimeMillis() - this.lastUpdate >= 500)
        {
            // Reposting under the same id replaces the shown notification rather than adding
            // another.
            notificationManager.notify(12, builder.build());
            this.lastUpdate = System.currentTimeMillis();
        }
    }
}
