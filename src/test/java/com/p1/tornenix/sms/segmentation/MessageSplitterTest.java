/*
 * Tests how MessageSplitter.split cuts a text into segments with the default CHAR_LIMITS, checking
 * the segment count, the length of each segment and the alphabet picked. Each case builds its text
 * from runs of one repeated character, so a length maps straight to a count of characters or
 * septets. The helpers read only the first batch of the result.
 */
package com.p1.tornenix.sms.segmentation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How a text is cut into SMS segments: 160 GSM 7-bit characters fit one segment, 153 each once a
 * concatenation header is needed; one character outside the GSM alphabet turns the message into
 * UCS-2 (70, then 67 a segment); extension-table characters (such as the euro sign) take two septets.
 */
public class MessageSplitterTest {

    private static SegmentedMessage split(String text) throws Exception {
        // Every case goes through CHAR_LIMITS, so the 160/153 and 70/67 thresholds asserted below
        // are the ones that table gives.
        return MessageSplitter.split(text, MessageSplitter.CHAR_LIMITS);
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    private static int length(SegmentedMessage message, int segment) {
        // Only batch 0 is read, so the cases assume a short text gives a single batch with all its
        // segments in it.
        return message.batches.get(0).segments.get(segment).text.length();
    }

    @Test
    public void gsmTextFitsOneSegmentUpTo160AndThen153Each() throws Exception {
        SegmentedMessage one = split(repeat('a', 160));
        assertEquals(1, one.getSegmentCount());
        assertEquals(SegmentedMessage.Alphabet.Text, one.batches.get(0).alphabet);

        SegmentedMessage two = split(repeat('a', 161));
        assertEquals(2, two.getSegmentCount());
        assertEquals(153, length(two, 0));
        // 161 characters is more than 160, so the header limit applies: 153 go in the first
        // segment and the remaining 8 in the second.
        assertEquals(8, length(two, 1));

        // 306 is exactly 2 × 153 and still fits two segments; one more character (307) needs a
        // third.
        assertEquals(2, split(repeat('a', 306)).getSegmentCount());
        assertEquals(3, split(repeat('a', 307)).getSegmentCount());
    }

    @Test
    public void oneNonGsmCharacterSwitchesToUcs2With70Then67() throws Exception {
        SegmentedMessage one = split("\u0436" + repeat('a', 69));
        assertEquals(SegmentedMessage.Alphabet.Unicode, one.batches.get(0).alphabet);
        assertEquals(1, one.getSegmentCount());

        // 70 GSM characters plus one non-GSM character make 71 UCS-2 characters, which is over 70,
        // so they split as 67 + 4.
        SegmentedMessage two = split(repeat('a', 70) + "\u0436");
        assertEquals(SegmentedMessage.Alphabet.Unicode, two.batches.get(0).alphabet);
        assertEquals(2, two.getSegmentCount());
        assertEquals(67, length(two, 0));
        assertEquals(4, length(two, 1));
    }

    @Test
    public void extensionCharactersCountDouble() throws Exception {
        // Each euro sign costs two septets: 80 × 2 = 160 fits one segment, while 81 × 2 = 162 does
        // not.
        assertEquals(1, split(repeat('\u20AC', 80)).getSegmentCount());
        assertEquals(2, split(repeat('\u20AC', 81)).getSegmentCount());
        // 159 septets plus 2 for '{' makes 161, one over the limit. The text stays GSM but needs
        // two segments.
        SegmentedMessage mixed = split(repeat('a', 159) + "{");
        assertEquals(SegmentedMessage.Alphabet.Text, mixed.batches.get(0).alphabet);
        assertEquals(2, mixed.getSegmentCount());
        // '@' is septet 0 and '?' is a GSM character itself: neither switches to UCS-2.
        assertEquals(SegmentedMessage.Alphabet.Text, split("@?\u00E9\u00DF").batches.get(0).alphabet);
    }
}
