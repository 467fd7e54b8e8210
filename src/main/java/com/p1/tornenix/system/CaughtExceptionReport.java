/*
 * Crash report for an exception that was caught: the throwable's stack trace is the report, the
 * caller's message is the log, and the type is "caughtException". Calling start uploads it on its
 * own thread.
 */
package com.p1.tornenix.system;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;

public final class CaughtExceptionReport extends CrashReportTask {
    Throwable throwable;
    String message;

    public CaughtExceptionReport(TorneNix torneNix, Throwable th, String str) {
        super(torneNix);
        this.throwable = th;
        this.message = str;
    }

    @Override
    protected final String getReport() {
        return Util.stackTraceToString(this.throwable);
    }

    @Override
    protected final String getLog() {
        return this.message;
    }

    @Override
    protected final String getType() {
        return "caughtException";
    }
}
