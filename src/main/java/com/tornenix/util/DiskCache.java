/*
 * Keeps byte entries as files named by their key, in a directory under the app's cache directory.
 * A write copies into a temporary file in that directory and renames it into place. Each read
 * resets the file's last-modified time, so that timestamp marks recent use. trimToSize uses it to
 * remove the oldest files once the total exceeds maxSize. deleteExpired, run through the Cleanable
 * hook, removes files not touched within maxAge. The existence check, rename, trim and expiry are
 * synchronized on the instance.
 */
package com.tornenix.util;

import android.content.Context;

import com.p1.tornenix.system.cleanup.CleanUpManager;
import com.p1.tornenix.system.cleanup.Cleanable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class DiskCache implements Cleanable {
    
    public volatile boolean ready = false;

    /**
     * Byte limit for the whole directory; -1 turns trimming off.
     */
    private final long maxSize;
    /**
     * Age limit in milliseconds, measured from a file's last write or read.
     */
    private final long maxAge;
    
    public final File dir;

    /**
     * Registers with CleanUpManager as a Cleanable; run() is the hook that deletes expired
     * entries.
     */
    private DiskCache(Context context, File cacheDir, String dirName, long maxSize, long maxAge) {
        dir = new File(cacheDir, dirName);
        // Does not throw when mkdirs fails. A missing directory instead shows up as null listings,
        // which are skipped, or as failed writes, which are caught.
        ensureDir();
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        CleanUpManager.getInstance().register(this);
        Object[] logArgs = {this, context, dirName, Long.valueOf(maxSize), Long.valueOf(totalSize())};
    }

    public DiskCache(Context context, String dirName, long maxSize, long maxAge) {
        this(context, context.getCacheDir(), dirName, maxSize, maxAge);
    }

    public DiskCache(Context context, String dirName) {
        // No size limit; 432000000 ms is five days.
        this(context, dirName, -1, 432000000);
    }

    /**
     * Returns null when the entry is missing or empty, or when reading fails. The stream is closed
     * in the finally block in each case.
     */
    public final byte[] readBytes(String key) {
        InputStream in = null;
        byte[] bytes = null;
        try {
            in = openStream(key);
            if (in != null) {
                bytes = Util.readFully(in);
            }
        } catch (IOException e) {
            Object[] logArgs = {this, key, e};
        } finally {
            Util.closeQuietly(in);
        }
        return bytes;
    }

    /**
     * The key is used directly as the file name inside dir. Returns null for a missing or empty
     * entry, or when the file can't be opened.
     */
    public final InputStream openStream(String key) {
        checkReady();
        File file = new File(dir, key);
        FileInputStream result = null;
        boolean exists;
        synchronized (this) {
            exists = file.exists();
            // an empty entry is treated as missing
            if (file.exists() && file.length() == 0) {
                // The check and delete happen under the same lock as write's rename. A finished
                // entry therefore can't be renamed in between them and then deleted.
                file.delete();
                exists = false;
            }
        }
        if (exists) {
            try {
                // Marks the entry as recently used. trimToSize then removes it later than older
                // entries, and deleteExpired measures its age from this read.
                file.setLastModified(System.currentTimeMillis());
                result = new FileInputStream(file);
            } catch (IOException e) {
                Object[] logArgs = {this, key, e};
            }
        }
        return result;
    }

    /**
     * Holds the lock for the whole copy, whereas write alone takes it only for the rename and the
     * trim.
     */
    public final synchronized void writeBytes(String key, byte[] data) {
        write(key, new ByteArrayInputStream(data));
    }

    public final void write(String key, InputStream in) {
        File tempFile = null;
        checkReady();
        byte[] buffer = new byte[8192];
        OutputStream out = null;
        boolean success = true;
        // copy into a temp file first and only move it into place when complete
        try {
            ensureDir();
            // The temporary file is created inside dir itself, so the later rename stays within
            // one directory. Readers never see a partly written entry under the key's name.
            tempFile = File.createTempFile("tmp", "tmp", dir);
            out = new FileOutputStream(tempFile, false);
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Object[] logArgs = {this, key, e};
            success = false;
        } finally {
            Util.closeOutput(out);
            // The caller's input stream is closed here too, whether or not copying succeeded.
            Util.closeQuietly(in);
        }
        // Rename and trim only happen when the copy finished without an IOException.
        if (tempFile != null && success) {
            synchronized (this) {
                tempFile.renameTo(new File(dir, key));
            }
            // Trims after every successful write, since only writes add data.
            trimToSize();
        }
    }

    @Override
    public final void run() throws Exception {
        Object[] logArgs = {this};
        deleteExpired();
    }

    private synchronized void deleteExpired() {
        // With the default age of 432000000, any file not written or read in the last five days is
        // removed.
        long cutOff = System.currentTimeMillis() - maxAge;
        String[] list = dir.list();
        if (list != null) {
            int length = list.length;
            for (int i = 0; i < length; i++) {
                File file = new File(dir, list[i]);
                if (file.lastModified() < cutOff) {
                    Object[] logArgs = {this, file};
                    if (!file.delete()) {
                        Object[] failureArgs = {this, file};
                    }
                }
            }
        }
    }

    // deletes the least recently used files until the cache fits in maxSize
    private synchronized void trimToSize() {
        if (maxSize != -1) {
            ArrayList sortedFiles = new ArrayList();
            File[] files = this.dir.listFiles();
            if (files != null) {
                sortedFiles.addAll(Arrays.asList(files));
                // Sorts ascending by last-modified time, so the least recently used files come
                // first.
                Collections.sort(sortedFiles, new Comparator<File>() {
                    @Override
                    public final int compare(File a, File b) {
                        return a.lastModified() < b.lastModified() ? -1 : a.lastModified() > b.lastModified() ? 1 : 0;
                    }
                });
                long totalSize = 0;
                Iterator it = sortedFiles.iterator();
                while (it.hasNext()) {
                    totalSize += ((File) it.next()).length();
                }
                Object[] logArgs = {this, Long.valueOf(totalSize), Long.valueOf(maxSize)};
                // Example with maxSize 100 and files of 60 (oldest), 30 and 40 bytes: the total is
                // 130. Deleting the 60-byte file gives 70, which is at most 100, so the loop
                // stops.
                if (totalSize > maxSize) {
                    Iterator it2 = sortedFiles.iterator();
                    while (it2.hasNext()) {
                        File file = (File) it2.next();
                        long length = file.length();
                        // A file that fails to delete is not subtracted, so the loop moves on to
                        // the next oldest.
                        if (file.delete()) {
                            totalSize -= length;
                        }
                        if (totalSize <= maxSize) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums file lengths in dir, giving 0 when the listing fails.
     */
    private long totalSize() {
        long result = 0;
        File[] files = this.dir.listFiles();
        if (files != null) {
            for (File file : files) {
                result += file.length();
            }
        }
        return result;
    }

    private void ensureDir() {
        if (!this.dir.exists() && !this.dir.mkdirs()) {
            Object[] logArgs = {this};
        }
    }

    private void checkReady() {
        if (!this.ready) {
        }
    }
}
