package com.p1.tornenix.util.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The demo seeder dates its conversations through these calls: months count from 1, and the
 * steps accumulate on the one calendar.
 */
public class CalendarBuilderTest {

    @Test
    public void setsTheDateFromItsArgumentsAndStepsFromThere() {
        CalendarBuilder builder = new CalendarBuilder();
        Calendar c = builder.setYear(2012).setMonth(3).setDay(12).setTimeOfDay(13, 40).calendar;
        assertEquals(2012, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(12, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, c.get(Calendar.MINUTE));

        builder.setMonth(11).setDay(5);
        assertEquals(Calendar.NOVEMBER, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));

        builder.addMinutes(23).subtractHour(-1).addDays(1);
        assertEquals(6, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(3, c.get(Calendar.MINUTE));
    }
}
