/*
 * Checks that DebugLogger writes its log file only while the "enableDebugLogging" preference is
 * on. The test stores the preference and then calls the logger's own listener, logs a line through
 * Logger2 with logging off and another with it on, and then reads both the log file and the
 * exported copy. DebugLogger.instance is one object shared by every test, so tearDown switches it
 * off again.
 */
package com.tornenix.system.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug log file is written only while About's "enable debug logging" is on. */
@RunWith(HostRunner.class)
public class DebugLoggerTest {

    @After
    public void tearDown() {
        // Without this reset, logging would stay on for the next test that uses the same logger,
        // and that test would write to a log file it never expected.
        DebugLogger.instance.setEnabled(false);
    }

    @Test
    public void logFileIsWrittenOnlyWhileDebugLoggingIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DebugLogger logger = DebugLogger.instance;
        // The logger holds the current test's Application, so its log file and its export belong
        // to this test's app.
        assertSame(app, logger.context);
        SharedPreferences prefs = com.tornenix.ChompPrefs.sharedPreferences(app);

        // Logging starts off, so the line below must leave no file behind and give nothing to
        // export.
        setDebugLogging(prefs, false);
        Logger2.debug("TorneNix", "%s: hidden", "before");
        assertFalse(logger.logFile().exists());
        assertNull(logger.exportLogs());

        setDebugLogging(prefs, true);
        Logger2.warn("TorneNix", "%s: shown %d", "after", 42);
        String log = read(logger.logFile());
        // A line reads level letter, slash, tag, colon, then the formatted message. For example,
        // warn with "%s: shown %d", "after" and 42 gives "W/TorneNix: after: shown 42".
        assertTrue(log, log.contains("W/TorneNix: after: shown 42"));
        // The line logged while logging was off is not written later, even after logging is
        // switched on.
        assertFalse(log.contains("hidden"));

        // Once something has been logged, exportLogs gives a file Uri, and its path can be opened
        // directly as a File.
        Uri export = logger.exportLogs();
        assertTrue(read(new File(export.getPath())).contains("after: shown 42"));
    }

    private static void setDebugLogging(SharedPreferences prefs, boolean on) {
        // commit writes the preference synchronously. Calling the listener by hand then applies
        // the change before the next log call, without waiting for any notification.
        prefs.edit().putBoolean("enableDebugLogging", on).commit();
        DebugLogger.instance.onSharedPreferenceChanged(prefs, "enableDebugLogging");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
