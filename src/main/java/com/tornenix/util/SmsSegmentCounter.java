/*
 * Formats the live length counter for a message being typed. When the compact setting is on, the
 * text is first split both with and without its accents, using the sender's limits, and whichever
 * version needs fewer segments is counted. The final numbers come from the carrier's length
 * calculation.
 */
package com.tornenix.util;

import android.content.Context;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsSender2;
import com.p1.tornenix.sms.segmentation.MessageSplitter;

import java.io.UnsupportedEncodingException;

/**
 * The counter shown beside a message while it is typed: the characters still free in the last SMS
 * segment and the number of segments, e.g. "148 / 1". The numbers are the carrier's count
 * (SmsManagerAccessor.calculateLength), the one the message is sent with.
 */
public final class SmsSegmentCounter
{
    private final Context context;

    public SmsSegmentCounter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns null for null text. With compact SMS messages on, the text is counted without its
     * accents when that takes fewer segments, the same choice SmsSender2 makes before sending.
     */
    public String formatSegments(String text)
    {
        if (text == null)
        {
            return null;
        }

        String counted = text;
        if (ChompPrefs.isCompactSmsMessages(context))
        {
            String withoutAccents = new AccentRemover().removeAccents(text);
            try
            {
                // Only strictly fewer segments switch the count to the accent-free text. A tie
                // keeps the typed text: when both versions fit in 1 segment, the accents are
                // counted.
                if (MessageSplitter.split(withoutAccents, SmsSender2.getLimits(context)).getSegmentCount()
                        < MessageSplitter.split(text, SmsSender2.getLimits(context)).getSegmentCount())
                {
                    counted = withoutAccents;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // Only when the encoders cannot be made; the text is then counted as typed.
            }
        }

        // [0] segments, [1] code units used, [2] code units left in the last segment.
        int[] length = SmsManagerAccessor.getInstance("carrier").calculateLength(counted);
        // For a one-segment text with 12 code units left, this gives "12 / 1": the free space
        // first, then the segment count.
        return length[2] + " / " + length[0];
    }
}
