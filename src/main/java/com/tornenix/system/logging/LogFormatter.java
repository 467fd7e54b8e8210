/*
 * Turns a format and its arguments into a log message, never throwing on a bad format and falling
 * back to the raw text.
 */
package com.tornenix.system.logging;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Builds log messages from a format and its arguments, as String.format does.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    /**
     * With no arguments the format is returned as it is, so a message holding a plain '%' stays
     * whole. A format that does not fit its arguments (a message built by concatenation, too few
     * arguments) gives the format followed by the arguments.
     */
    public static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // Locale.US keeps number output the same on every device, so 1.5 never becomes 1,5.
            return String.format(Locale.US, String.valueOf(format), args);
        }
        catch (IllegalFormatException e) {
            // For example, format("%d", "x") gives "%d [x]".
            return format + " " + Arrays.toString(args);
        }
    }
}
