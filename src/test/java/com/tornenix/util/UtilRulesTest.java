package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * The Util number and text rules that jobs rest on: scheduled times (whole minutes), the advert
 * refresh interval bounds, the licence/key hashes and the permission result lookup.
 */
@RunWith(HostRunner.class)
public class UtilRulesTest {

    @Test
    public void scheduledTimesDropSecondsAndDaysStartAtMidnight() {
        long time = 1_700_000_123_456L;
        assertEquals(1_700_000_100_000L, Util.roundToMinute(time));
        assertEquals(-1L, Util.roundToMinute(-1L));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Util.startOfDay(new Date()));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, calendar.get(Calendar.MINUTE));
        assertEquals(0, calendar.get(Calendar.SECOND));
        assertEquals(0, calendar.get(Calendar.MILLISECOND));
    }

    @Test
    public void boundsKeepValuesInRange() {
        assertEquals(600_000L, Util.clampDuration(5_000L, 600_000L, 86_400_000L));
        assertEquals(86_400_000L, Util.clampDuration(999_999_999L, 600_000L, 86_400_000L));
        assertEquals(3_600_000L, Util.clampDuration(3_600_000L, 600_000L, 86_400_000L));
        assertEquals(1, Util.clampInt(0, 1, 6));
        assertEquals(6, Util.clampInt(9, 1, 6));
    }

    @Test
    public void hashesAreLowerCaseHexDigests() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Util.sha256Hex("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Util.sha1Hex("abc"));
    }

    @Test
    public void stringLookupsGiveIndexOrPresence() {
        String[] permissions = { "android.permission.READ_SMS", "android.permission.SEND_SMS" };
        assertEquals(1, Util.containsString("android.permission.SEND_SMS", permissions));
        assertEquals(-1, Util.containsString("android.permission.CAMERA", permissions));
        assertTrue(Util.containsString(permissions, "android.permission.READ_SMS"));
        assertFalse(Util.containsString(permissions, "android.permission.CAMERA"));
        assertTrue(Util.anyStartsWith(new String[] { "license", "remove_ads_yearly_2" }, "remove_ads_yearly_"));
        assertFalse(Util.containsEither(new String[] { "license_3" }, new String[] { "license_2", "license" }));
        assertEquals("en", Util.firstNonEmpty("", "en").toString());
    }
}
