/*
 * Static front end for all app logging. Each level method only picks an Android priority and
 * passes everything to print. print formats the message once and sends the same text to logcat and
 * to DebugLogger. The pairs warn/logW and error/logE behave identically.
 */
package com.tornenix.system.logging;

import android.util.Log;

/**
 * The app's logger: every call takes a tag and a format with its arguments (see LogFormatter).
 * Messages go to android.util.Log and, while debug logging is on, to the debug log file that
 * DebugLogger keeps for support e-mails. A Throwable given as the last argument also has its stack
 * trace logged.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logV(String tag, String format, Object... args) {
        print(Log.VERBOSE, tag, format, args);
    }

    /**
     * Despite its name, this logs at INFO priority like the other level calls, not to a file of
     * its own.
     */
    public static void write(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void logW(String tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    public static void logE(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    private static void print(int priority, String tag, String format, Object[] args) {
        String message = LogFormatter.format(format, args);
        // Only the last argument is checked. It is still passed to the formatter as well, so a %s
        // meant for it prints its toString before the trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            message = message + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        Log.println(priority, tag, message);
        // This runs after the logcat call; DebugLogger returns at once while disabled, so the file
        // step costs little when off.
        DebugLogger.instance.write(priority, tag, message);
    }
}
