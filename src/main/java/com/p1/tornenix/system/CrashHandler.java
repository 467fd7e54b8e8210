package com.p1.tornenix.system;

import android.util.Log;

import com.tornenix.TorneNix;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.LogcatReader;

/**
 * Catches applications crashes for reporting.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Application instance.
     */
    private TorneNix app;
    
    /**
     * DefaultHandler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    /**
     * Create a new CrashHandler.
     * 
     * @param app Application instance.
     * @param defaultHandler DefaultHandler.
     */
    public CrashHandler (TorneNix app, Thread.UncaughtExceptionHandler defaultHandler)
    {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException (Thread thread, Throwable throwable)
    {
        // This is a last resort effort to do something with the exception (report it)
        // If anything goes wrong generating the report we should still try to let the application fail whilst letting the system report the exception.
        try
        {
            if (throwable != null)
            {
                // Returning here skips the default handler, so the app is not brought down by
                // these threads.
                if (thread.getName().startsWith("AdWorker"))
                {
                    // If the exception is from the AdWorker thread we absorb
                    // the exception but log it.
                    Log.w("TorneNix", "ADMOB AdWorker threw exception", throwable);
                    return;
                }
                else
                {
                    Logger2.error("TorneNix", "Exception ocurred", throwable);
                    // The report carries the output of readLogcat(50) as its log text.
                    ExceptionReport exceptionReport = new ExceptionReport(this.app, throwable, LogcatReader.readLogcat(50));
                    exceptionReport.start();
                }
            }
            
            // Also reached with a null throwable, which gets no report but is still logged and
            // passed on.
            Log.e("TorneNix", "Exception occurred", throwable);
        }
        catch (Throwable exceptionReportFailure)
        {
        }
        
        // Allow some time for the report to actually be sent off before letting the app die.
        try
        {
            Thread.sleep(2300);
        }
        catch (InterruptedException e1)
        {
        }
        // Always reached unless the AdWorker branch returned, because the block above catches
        // every Throwable.
        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
