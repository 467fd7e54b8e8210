package com.p1.tornenix.system;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;

/**
 * Gives CrashReportTask an exception's stack trace as the report, caller-supplied text as the log
 * (CrashHandler passes recent logcat lines), and the type "exception".
 */
public final class ExceptionReport extends CrashReportTask
{
    Throwable throwable;
    String message;

    public ExceptionReport (TorneNix app, Throwable throwable, String message)
    {
        super(app);
        this.throwable = throwable;
        this.message = message;
    }

    @Override
    protected final String getReport ()
    {
        return Util.stackTraceToString(this.throwable);
    }

    @Override
    protected final String getLog ()
    {
        return this.message;
    }

    @Override
    protected final String getType ()
    {
        return "exception";
    }
}
