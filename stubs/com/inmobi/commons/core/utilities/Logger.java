/*
 * Stand-in for the InMobi SDK's log switch (com.inmobi.commons.core.utilities.Logger, as the app's
 * copy names it): a(level) sets the SDK's log level.
 */
package com.inmobi.commons.core.utilities;

public final class Logger {
    public enum InternalLogLevel {
        INTERNAL
    }

    static volatile InternalLogLevel level;

    private Logger() {
    }

    public static void a(InternalLogLevel logLevel) {
        level = logLevel;
    }
}
