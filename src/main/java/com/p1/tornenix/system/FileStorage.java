/*
 * Manages two directories. Attachment files live under the files directory; createFile makes them,
 * and cleanUp prunes them against the attachment paths the thread provider reports. Temporary
 * files live under the cache directory and are created and deleted through the nested
 * TempFileManager. Constructing FileStorage also replaces the static tempFileManager, so the
 * static createTempFile works only after an instance exists. Both kinds of file go through
 * newFile, which creates the directory when needed and picks a unique name.
 */
package com.p1.tornenix.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tornenix.TorneNix;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * Files the app keeps for messages being composed: attachment copies, camera pictures and
 * resized images (createFile), and short-lived temporary files (TempFileManager). Attachment
 * files live in the app's files directory under "attachments" until no draft names them.
 */
public final class FileStorage {
    @SuppressLint("StaticFieldLeak")
    public static FileStorage instance;
    /**
     * Static so that the nested class's static methods can reach the cache directory; the
     * FileStorage constructor assigns it.
     */
    public static TempFileManager tempFileManager;

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long KEEP_RECENT_MS = 10 * 60 * 1000;

    public final Context context;
    private final File attachmentDir;

    public FileStorage(Context context) {
        this.context = context.getApplicationContext();
        this.attachmentDir = new File(this.context.getFilesDir(), "attachments");
        tempFileManager = new TempFileManager(new File(this.context.getCacheDir(), "temp"));
    }

    /**
     * A new, empty and uniquely named attachment file with the given extension ("jpg", "gif"...).
     * Callers write to it and keep it as long as a draft or message needs it.
     */
    public final File createFile(String extension) throws IOException {
        return newFile(attachmentDir, extension);
    }

    public final File createTempFile(String extension) throws IOException {
        return TempFileManager.createTempFile(extension);
    }

    /**
     * Works for any file, not only temporary ones: deleteTempFile just deletes the given file and
     * ignores null.
     */
    public final void deleteFile(File file) {
        TempFileManager.deleteTempFile(file);
    }

    /**
     * Deletes the attachment files that no stored draft names any more. Files made in the last ten
     * minutes are kept: an attach task or a send may still be using one that no draft names yet.
     */
    public final void cleanUp() {
        // Paths are compared as absolute-path strings, so a file is kept only when both sides give
        // the same string.
        HashSet<String> inUse = new HashSet<String>();
        TorneNix app = TorneNix.getInstance();
        // Without the app or its thread provider the set stays empty, so every attachment file
        // older than ten minutes is deleted.
        if (app != null && app.threadProvider != null) {
            for (File file : app.threadProvider.getAttachmentFiles()) {
                inUse.add(file.getAbsolutePath());
            }
        }
        // For example, with now at 1000000 ms, keepAfter is 400000, so a file last modified at
        // 500000 survives this pass.
        long keepAfter = System.currentTimeMillis() - KEEP_RECENT_MS;
        File[] files = attachmentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!inUse.contains(file.getAbsolutePath()) && file.lastModified() < keepAfter) {
                    file.delete();
                }
            }
        }
    }

    private static File newFile(File dir, String extension) throws IOException {
        // An existing directory skips mkdirs; otherwise mkdirs creates any missing parent
        // directories too, and a failure throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // File.createTempFile inserts a generated part between "att" and the suffix and creates
        // the empty file, so names do not collide; "att" meets its three-character minimum prefix
        // length.
        return File.createTempFile("att", "." + extension, dir);
    }

    /**
     * Temporary files in the cache directory: a transcoded GIF being tried, a copy made to read a
     * picture's EXIF data. They go when deleted or when their scheduled delay has passed.
     */
    public static final class TempFileManager {
        /** How long a file given to scheduleDelete is kept for its reader. */
        private static final long DELETE_DELAY_MS = 60 * 1000;

        private final File dir;
        private final Handler handler = new Handler(Looper.getMainLooper());

        TempFileManager(File dir) {
            this.dir = dir;
        }

        public static File createTempFile(String extension) throws IOException {
            // Depends on a FileStorage having been constructed; before that, tempFileManager is
            // null.
            return newFile(tempFileManager.dir, extension);
        }

        public static void deleteTempFile(File file) {
            if (file != null) {
                file.delete();
            }
        }

        /** Deletes the file a minute from now; a null file is ignored. */
        public final void scheduleDelete(final File file) {
            if (file == null) {
                return;
            }
            // The delete is posted to a main-looper Handler, so it runs on the main thread and
            // does not happen if the process ends first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            }, DELETE_DELAY_MS);
        }
    }

    /**
     * Told when a picture handed over by the keyboard has been copied into a file the app owns.
     */
    public interface GifCallback {
        void onUriReady(Uri uri);
    }
}
