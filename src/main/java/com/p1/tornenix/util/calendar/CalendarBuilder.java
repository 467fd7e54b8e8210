/*
 * Starts from the current time and changes one shared Calendar through chained setters and adders;
 * each returns this, so later calls act on earlier results.
 */
package com.p1.tornenix.util.calendar;

import java.util.Calendar;

public final class CalendarBuilder {

    public Calendar calendar = Calendar.getInstance();

    public CalendarBuilder setTimeOfDay(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return this;
    }

    /**
     * The month counts from 1, so 3 is March.
     */
    public CalendarBuilder setMonth(int month) {
        // Calendar months start at zero, so setMonth(3) sets 0 + 3 - 1 = 2, which is
        // Calendar.MARCH.
        calendar.set(Calendar.MONTH, Calendar.JANUARY + month - 1);
        return this;
    }

    public CalendarBuilder setDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return this;
    }

    public CalendarBuilder setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        return this;
    }

    public CalendarBuilder addDays(int days) {
        // add carries into month and year, so adding 1 to January 31 gives February 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return this;
    }
    
    public CalendarBuilder subtractHour(int hour) {
        calendar.add(Calendar.HOUR, -1);
        return this;
    }

    public CalendarBuilder addMinutes(int minutes) {
        calendar.add(Calendar.MINUTE, minutes);
        return this;
    }
}
