/*
 * Keeps an on-disk copy of log lines while a preference flag is on, so they can later be bundled
 * for support. Logger2 feeds every message into write, and the preference callback flips the flag.
 * exportLogs joins the rotated part and the current part, appends device details into a single
 * file and returns its Uri. write and exportLogs share the object's monitor, so an export never
 * sees the two parts halfway through a rotation. write does nothing until context has been
 * assigned.
 */
package com.tornenix.system.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.tornenix.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The debug log file behind About's "enable debug logging" box. While enabled, every Logger2
 * message is appended to debug.log in the app's files dir (the previous part is kept as
 * debug.log.1 once the file grows past MAX_LOG_SIZE). exportLogs gathers both parts and the
 * device's telephony details into support/log.txt, the file that is attached to the support
 * e-mail.
 */
public final class DebugLogger implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This is the single shared instance, and the private constructor keeps it that way, so
     * Logger2 and the preference listener always act on the same flag and files.
     */
    public static final DebugLogger instance = new DebugLogger();

    /** Key of About's checkbox. */
    private static final String PREF_KEY = "enableDebugLogging";
    /**
     * The 512 KiB limit is checked before each append, and there are at most two parts, so disk
     * use stays near twice this size plus the last line written.
     */
    private static final long MAX_LOG_SIZE = 512 * 1024;

    /** Set by the application at start; nothing is written before it is. */
    public Context context;
    /**
     * The field is volatile because setEnabled runs from the preference callback without the
     * monitor, while write reads the flag on whatever thread is logging.
     */
    private volatile boolean enabled;
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized write.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private DebugLogger() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys in the same preferences are ignored; a removed key reads as false, which
        // turns logging off.
        if (PREF_KEY.equals(key)) {
            setEnabled(prefs.getBoolean(key, false));
        }
    }

    File logFile() {
        return new File(context.getFilesDir(), "debug.log");
    }

    private File oldLogFile() {
        return new File(context.getFilesDir(), "debug.log.1");
    }

    private File exportFile() {
        return new File(new File(context.getFilesDir(), "support"), "log.txt");
    }

    /**
     * Appends one line, e.g. "2024-05-01 10:00:00.000 W/TorneNix: message". Does nothing while
     * debug logging is off.
     */
    synchronized void write(int priority, String tag, String message) {
        if (!enabled || context == null) {
            return;
        }
        File file = logFile();
        // length() is 0 for a missing file, so the first write never rotates. Deleting the old
        // part first drops the oldest text so only two parts exist; the append below then
        // recreates debug.log.
        if (file.length() > MAX_LOG_SIZE) {
            File old = oldLogFile();
            old.delete();
            file.renameTo(old);
        }
        // This maps Android priorities VERBOSE (2) through ASSERT (7) to a letter. For example,
        // WARN is 5, which gives index 3 and so 'W'; any priority outside that range prints '?'.
        char level = priority >= Log.VERBOSE && priority <= Log.ASSERT ? "VDIWEA".charAt(priority - Log.VERBOSE) : '?';
        String line = timeFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n";
        OutputStream out = null;
        try {
            // A fresh append stream is opened for each line and closed in finally, so no file
            // handle stays open between messages and rotation can rename the file.
            out = new FileOutputStream(file, true);
            out.write(line.getBytes("UTF-8"));
        }
        catch (IOException e) {
            // This reports through Log directly rather than Logger2, because Logger2 would call
            // back into write.
            Log.w("TorneNix", "Failed to write debug log: " + e);
        }
        finally {
            Util.closeQuietly(out);
        }
    }

    /**
     * Writes the debug log (older part first) followed by the telephony details to the support
     * file and returns its Uri, or null when nothing has been logged or the file can't be written.
     */
    public synchronized Uri exportLogs() {
        File old = oldLogFile();
        File log = logFile();
        // The result is null only when neither part exists; an existing but empty file still
        // exports.
        if (!old.exists() && !log.exists()) {
            return null;
        }
        File export = exportFile();
        export.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            // Opening without append overwrites any earlier export.
            out = new FileOutputStream(export, false);
            // The older part goes first so the text reads in time order; copy skips a part that
            // does not exist.
            copy(old, out);
            copy(log, out);
            out.write("\n\n".getBytes("UTF-8"));
            new TelephonyInfoDumper(context).dump(out);
            // The Uri is returned only after every write has succeeded; the finally block still
            // closes the stream.
            return Uri.fromFile(export);
        }
        catch (IOException e) {
            Log.w("TorneNix", "Failed to export debug log: " + e);
            return null;
        }
        finally {
            Util.closeQuietly(out);
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        if (!file.exists()) {
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            Util.copyStream(in, out);
        }
        finally {
            Util.closeQuietly(in);
        }
    }
}
