/*
 * Job service that performs one queued download per intent and coordinates with the shared
 * BackgroundFileTasks object. It sets that object's running flag while holding the object's lock
 * and clears it through reset. Data flows from the URL through a stream that reports progress into
 * a temporary file beside the destination. The temporary file and the progress notification are
 * always removed in finally. The final Complete or Cancelled notice is dispatched after reset has
 * run.
 */
package com.p1.tornenix.system;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.p1.tornenix.sms.BaseService;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.tornenix.util.HttpFetcher;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an emoji set's zip, as EmojiManager.openOrDownload asks: the intent's data is the
 * download URL, "destination" the file Uri of the set's zip and "emoji_package_short_name" its
 * name for the progress notification. The zip is first written beside the destination; then the
 * set's listeners (BackgroundFileTasks) are told the file is saved, so they let go of the old
 * one, the new file takes its place, and they are told the old file is gone, so they store the
 * new version and reload. A failed download leaves the old file and tells them it was cancelled.
 */
public class EmojiDownloadService extends BaseService {

    private static final int OPERATION_DOWNLOAD = 1;

    /** EmojiSetDownloader posts the progress under this id. */
    private static final int NOTIFICATION_ID = 12;

    /**
     * Public wrappers around BaseService's createJobIntent and enqueueForService, so other classes
     * can build and queue a download intent.
     */
    public static Intent createIntent(Context context, int operation, Class serviceClass) {
        return createJobIntent(context, operation, serviceClass);
    }

    public static void enqueue(Context context, Intent intent) {
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // An intent that is not a download, or has no URL, returns before any state is touched, so
        // running is left as it was.
        if (intent.getIntExtra("Operation", -1) != OPERATION_DOWNLOAD || intent.getData() == null) {
            return;
        }
        BackgroundFileTasks tasks = BackgroundFileTasks.getInstance();
        File destination = new File(Uri.parse(intent.getStringExtra("destination")).getPath());
        // For example, a destination of set.zip downloads into set.zip.download in the same
        // directory, so the later rename stays within one directory.
        File download = new File(destination.getPath() + ".download");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.othersChannel)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(intent.getStringExtra("emoji_package_short_name"))
                .setOngoing(true)
                .setProgress(100, 0, false);

        // running is set while holding the tasks object's monitor, before any network work starts.
        synchronized (tasks) {
            tasks.running = true;
        }
        boolean saved = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The total length is handed to EmojiSetDownloader together with the builder, which is
            // set to a 0-to-100 progress range.
            long total = HttpFetcher.instance.getContentLength(intent.getData());
            in = HttpFetcher.instance.openUrlStream(new URL(intent.getData().toString()),
                    new EmojiSetDownloader(tasks, builder, total, notificationManager));
            out = new FileOutputStream(download);
            Util.copyStream(in, out);
            // The stream is closed before the notices and the rename so the file is complete on
            // disk; nulling it keeps finally from closing it a second time.
            out.close();
            out = null;

            new FileSavedNotifier(tasks, destination).dispatch();
            // A failed rename is handled like a failed download: the IOException goes to the catch
            // and saved stays false.
            if (!download.renameTo(destination)) {
                throw new IOException("cannot replace " + destination);
            }
            new FileDeletedNotifier(tasks, destination).dispatch();
            saved = true;
        } catch (IOException e) {
            Log.w("TorneNix", "Emoji download from " + intent.getData() + " failed: " + e);
        } finally {
            Util.closeQuietly(in);
            Util.closeQuietly(out);
            // After a successful rename the .download file no longer exists, so this delete only
            // removes a partial or unrenamed file.
            download.delete();
            notificationManager.cancel(NOTIFICATION_ID);
            // reset receives true when the download did not complete.
            tasks.reset(!saved);
        }
        if (saved) {
            new CompleteNotifier(tasks, destination).dispatch();
        } else {
            new CancelledNotifier(tasks, destination).dispatch();
        }
    }
}
