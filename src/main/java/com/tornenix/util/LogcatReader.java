/*
 * Captures recent system log output by running the logcat command and returning its text, or the
 * exception's text if the process cannot be started or read.
 */
package com.tornenix.util;

import java.io.IOException;
import java.io.InputStream;

public final class LogcatReader
{
    public static String readLogcat(int maxLines)
    {
        String log;
        try
        {
            String lineCount = Integer.toString(50);
            // Asks for the last 50 lines (-t) in the time format (-v time); stdout is read fully
            // before stderr, and the result joins them in that order.
            Process logcat = Runtime.getRuntime().exec(new String[] {"logcat", "-t", lineCount, "-v", "time"});
            InputStream stdoutStream = logcat.getInputStream();
            InputStream stderrStream = logcat.getErrorStream();
            
            String stdout = new String(Util.readAllBytes(stdoutStream), "UTF-8");
            String stderr = new String(Util.readAllBytes(stderrStream), "UTF-8");
            log = stdout + stderr;
        }
        catch (IOException e)
        {
            log = e.toString();
        }
        return log;
    }
}
