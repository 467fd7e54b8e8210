/*
 * Tests DateFormatter's relative labels against the platform DateFormat formats of the test's
 * Application. daysAgoAt builds local times on whole calendar days back from now, so the day
 * boundaries hold whatever time the test runs. formatRelative gives a time today, "Yesterday", or
 * a date. formatRelativeDate gives the date itself unless day words are asked for.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/**
 * The date texts of the conversation list, backup summary and the daily ad impression cap:
 * today shows the time, yesterday the word, older days a date.
 */
@RunWith(HostRunner.class)
public class DateFormatterTest {

    /**
     * The expected texts use this context too, so the locale and the 12/24-hour setting are the
     * same on both sides.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The day is moved first and then the time of day is set, so daysAgoAt(1, 23, 59) is the last
     * minute of yesterday. Seconds and milliseconds are zeroed so the same call always gives the
     * same instant.
     */
    private static Date daysAgoAt(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Test
    public void listLabelIsTimeTodayWordYesterdayAndDateBefore() {
        // Five past midnight is still today, so it is shown as a time.
        Date today = daysAgoAt(0, 0, 5);
        assertEquals(DateFormat.getTimeFormat(context).format(today),
                DateFormatter.formatRelative(today, context));

        // Yesterday from its first to its last minute.
        assertEquals("Yesterday", DateFormatter.formatRelative(daysAgoAt(1, 0, 0), context));
        assertEquals("Yesterday", DateFormatter.formatRelative(daysAgoAt(1, 23, 59), context));

        // Two days ago at 23:59 is past yesterday, so it is neither the word nor a bare time.
        String older = DateFormatter.formatRelative(daysAgoAt(2, 23, 59), context);
        assertNotEquals("Yesterday", older);
        assertFalse(older.equals(DateFormat.getTimeFormat(context).format(daysAgoAt(2, 23, 59))));

        // 400 days back always lies in an earlier calendar year, so it gets the date format.
        Date lastYear = daysAgoAt(400, 12, 0);
        assertEquals(DateFormat.getDateFormat(context).format(lastYear),
                DateFormatter.formatRelative(lastYear, context));
    }

    @Test
    public void relativeDateNamesOneDayUnlessDayWordsAreAsked() {
        // Without day words the text is the date itself, so it works as a per-day key.
        String today = DateFormatter.formatRelativeDate(new Date(), context, false);
        String yesterday = DateFormatter.formatRelativeDate(daysAgoAt(1, 12, 0), context, false);
        assertNotEquals(today, yesterday);
        // Midnight today and now give the same text. That is what lets the label serve as one key
        // per day.
        assertEquals(today, DateFormatter.formatRelativeDate(daysAgoAt(0, 0, 0), context, false));

        assertEquals("Today", DateFormatter.formatRelativeDate(new Date(), context, true));
        assertEquals("Yesterday", DateFormatter.formatRelativeDate(daysAgoAt(1, 12, 0), context, true));
        String older = DateFormatter.formatRelativeDate(daysAgoAt(5, 12, 0), context, true);
        // With day words on, a day older than yesterday still falls back to the date format.
        assertEquals(DateFormat.getDateFormat(context).format(daysAgoAt(5, 12, 0)), older);
        assertTrue(older.length() > 0);
    }
}
