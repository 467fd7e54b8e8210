/*
 * Turns dates into short display texts through Android's locale-aware formatters. Both relative
 * methods first place the date against local calendar days with daysAgo, then choose a word, a
 * time or a date. daysAgo steps a Calendar from the start of tomorrow back one day at a time, so
 * days with 23 or 25 hours still split at midnight.
 */
package com.tornenix.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.tornenix.ResourceIds;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts for lists and summaries, in the user's locale and 12/24 hour setting.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The time of day, e.g. "10:15" or "10:15 AM".
     */
    public static String formatTime(Date date, Context context) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * The day of the date. With useDayWords, today and yesterday are written as "Today" and
     * "Yesterday"; otherwise, and for any other day, the locale's short date (e.g. "3/12/2024"),
     * so the text names one day exactly.
     */
    public static String formatRelativeDate(Date date, Context context, boolean useDayWords) {
        if (useDayWords) {
            // A future date gets -1 and falls through to the full date.
            int daysAgo = daysAgo(date);
            if (daysAgo == 0) {
                return context.getString(ResourceIds.StringIds.today);
            }
            if (daysAgo == 1) {
                return context.getString(ResourceIds.StringIds.yesterday);
            }
        }
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * The short label of a message time in a list: the time for today, "Yesterday" for
     * yesterday, the month and day for older dates of this year (e.g. "Mar 12"), and the date
     * with its year before that.
     */
    public static String formatRelative(Date date, Context context) {
        int daysAgo = daysAgo(date);
        if (daysAgo == 0) {
            return formatTime(date, context);
        }
        if (daysAgo == 1) {
            return context.getString(ResourceIds.StringIds.yesterday);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // A future date (-1) also reaches this check and gets the short form when it falls in this
        // year.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * 0 when the date falls today, 1 yesterday, 2 for any earlier day and -1 for a later day
     * (local calendar days).
     */
    private static int daysAgo(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTime(Util.startOfDay(new Date()));
        long time = date.getTime();
        // One day after today's start is the end of today, and anything at or after it lies in the
        // future.
        start.add(Calendar.DAY_OF_MONTH, 1);
        if (time >= start.getTimeInMillis()) {
            return -1;
        }
        start.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= start.getTimeInMillis()) {
            return 0;
        }
        start.add(Calendar.DAY_OF_MONTH, -1);
        // For example, at 10:00 today, a message from 23:30 two days ago is before yesterday's
        // start and gives 2.
        return time >= start.getTimeInMillis() ? 1 : 2;
    }
}
