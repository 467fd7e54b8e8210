/*
 * Tests SmsSegmentCounter's "left / segments" text for GSM 7-bit and UCS-2 messages, using the
 * test Application as context.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The counter beside the message being typed: characters left in the last segment / segments.
 */
@RunWith(HostRunner.class)
public class SmsSegmentCounterTest {

    @Test
    public void gsmTextCountsSeptetsAndUnicodeTextCountsUcs2Units() {
        Context context = RuntimeEnvironment.getApplication();
        SmsSegmentCounter counter = new SmsSegmentCounter(context);

        // GSM 7-bit: 160 in one segment, 153 each once split.
        assertEquals("155 / 1", counter.formatSegments("Hello"));
        // 161 characters need two segments of 153, so 2 × 153 - 161 = 145 are left.
        assertEquals("145 / 2", counter.formatSegments(repeat('a', 161)));

        // Any character outside the GSM alphabet makes it UCS-2: 70 in one segment, 67 once split.
        assertEquals("64 / 1", counter.formatSegments("Привет"));
        // 71 characters need two segments of 67, so 2 × 67 - 71 = 63 are left.
        assertEquals("63 / 2", counter.formatSegments(repeat('ж', 71)));
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
