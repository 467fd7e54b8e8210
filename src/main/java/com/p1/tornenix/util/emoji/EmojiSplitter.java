package com.p1.tornenix.util.emoji;

import com.tornenix.util.BooleanHolder;

import java.util.HashMap;

/**
 * Scans text for emoji: surrogate pairs, single-char symbols, keycaps, joiners, variation
 * selectors and skin tones. Each emoji found goes to the callback.
 */
final class EmojiSplitter
{
    public interface Callback
    {
        void onEmoji(CharSequence sequence, int index);
    }
    /**
     * Single chars treated as emoji on their own, looked up through EMOJI_SET.
     */
    private static final char[] EMOJI = new char[] {
        '\u262E', '\u271D', '\u262A', '\u2638', '\u2721', '\u262F',
        '\u2626', '\u26CE', '\u2648', '\u2649', '\u264A', '\u264B', '\u264C',
        '\u264D', '\u264E', '\u264F', '\u2650', '\u2651', '\u2652', '\u2653',
        '\u269B', '\u2622', '\u2623', '\u2734', '\u3299', '\u3297', '\u26D4',
        '\u274C', '\u2B55', '\u2668', '\u2757', '\u2755', '\u2753', '\u2754',
        '\u203C', '\u2049', '\u269C', '\u303D', '\u26A0', '\u267B', '\u2747',
        '\u2733', '\u274E', '\u2705', '\u27BF', '\u24C2', '\u267F', '\u25B6',
        '\u23F8', '\u23EF', '\u23F9', '\u23FA', '\u23ED', '\u23EE', '\u23E9',
        '\u23EA', '\u25C0', '\u23EB', '\u23EC', '\u27A1', '\u2B05', '\u2B06',
        '\u2B07', '\u2197', '\u2198', '\u2199', '\u2196', '\u2195', '\u2194',
        '\u21AA', '\u21A9', '\u2934', '\u2935', '\u2139', '\u3030', '\u27B0',
        '\u2714', '\u2795', '\u2796', '\u2797', '\u2716', '\u00A9', '\u00AE',
        '\u2122', '\u2611', '\u26AA', '\u26AB', '\u25AA', '\u25AB', '\u2B1B',
        '\u2B1C', '\u25FC', '\u25FB', '\u25FE', '\u25FD', '\u2660',
        '\u2663', '\u2665', '\u2666', '\u263A', '\u2639', '\u270A', '\u270C',
        '\u270B', '\u261D', '\u270D', '\u26D1', '\u2764', '\u2763', '\u2615',
        '\u26BD', '\u26BE', '\u26F3', '\u26F7', '\u26F8', '\u26F9', '\u231A',
        '\u2328', '\u260E', '\u23F1', '\u23F2', '\u23F0', '\u23F3', '\u231B',
        '\u2696', '\u2692', '\u26CF', '\u2699', '\u26D3', '\u2694', '\u2620',
        '\u26B0', '\u26B1', '\u2697', '\u26F1', '\u2709', '\u2702', '\u2712',
        '\u270F', '\u2708', '\u26F5', '\u26F4', '\u2693', '\u26FD', '\u26F2',
        '\u26F0', '\u26FA', '\u26EA', '\u26E9', '\u2618', '\u2B50', '\u2728',
        '\u2604', '\u2600', '\u26C5', '\u2601', '\u26C8', '\u26A1', '\u2744',
        '\u2603', '\u26C4', '\u2602', '\u2614', '\u2695', '\u23CF'
    };
    /**
     * Only key presence matters; the values are always true.
     */
    private static final HashMap<Character, Boolean> EMOJI_SET =
        new HashMap<>(EMOJI.length);
    static
    {
        for (char emoji : EMOJI)
        {
            EMOJI_SET.put(emoji, true);
        }
    }
    /**
     * The high surrogate of the skin tone modifiers; their low surrogates run from DFFB to DFFF.
     */
    private static final char SKIN_TONE_MODIFIER_FIRST = 0xD83C;
    private static final char ZERO_WIDTH_JOINER = 0x200D;
    private static final char VARIATION_SELECTOR_RANGE_START = 0xFe00;
    private static final char VARIATION_SELECTOR_RANGE_END = 0xFe0F;


    /**
     * Goes through the text and breaks out just the emoji.
     *
     * @param textSeq           The sequence of characters
     * @param start             Not used
     * @param sequenceLength    The end index
     * @param callback          The method to call when an emoji is found. This is not invoked
     *                          if nothing is found.
     * @param holder            Set to {@code true} if the sequence was consumed as only emoji
     *                          and whitespace.
     */
    static void split(CharSequence textSeq, int start, int sequenceLength, Callback callback, BooleanHolder holder)
    {
        // Empty text is never reported as all emoji.
        if (sequenceLength == 0)
        {
            holder.value = false;
        }
        else
        {
            int[] codePoints = null;
            // Packs the surrogates seen so far, 16 bits each, with the newest in the low bits. For
            // D83C DDE6 D83C DDE8 the value reaches 0xD83CDDE6D83C, whose upper 32 bits are set,
            // so DDE8 falls to the low-surrogate branch and ends a four-char emoji.
            long surrogatePairPrefix = 0L;
            int emojiStartIndex = -1;
            int emojiLength = 0;
            int previousIndex = 0;
            boolean emojiFound = false;
            int whitespaceLength = 0;
            int lastIndex;
            // The next pass starts after everything this pass consumed, including lookahead.
            for (int index = 0; index < sequenceLength; index = lastIndex + 1)
            {
                char codePoint = textSeq.charAt(index);

                // Handle surrogate pairs
                if (
                    // A high surrogate of an emoji
                    codePoint >= 0xD83C && codePoint <= 0xD83E ||
                    // Or the low surrogate of a regional indicator following its high surrogate
                    surrogatePairPrefix != 0L &&
                    (surrogatePairPrefix & 0xFFFFFFFF00000000L) == 0L &&
                    (surrogatePairPrefix & 0xFFFFL) == 0xD83C &&
                    codePoint >= 0xDDE6 && codePoint <= 0xDDFF)
                {
                    // Remember where we started so we can extract the emoji later.
                    if (emojiStartIndex == -1)
                    {
                        emojiStartIndex = index;
                    }
                    emojiLength++;
                    surrogatePairPrefix =
                        (surrogatePairPrefix << 16) | codePoint;
                }
                else if (emojiLength > 0
                         // Male female sign
                         && (codePoint == '\u2640' || codePoint == '\u2642'))
                {
                    emojiLength++;
                    surrogatePairPrefix = 0L;
                    emojiFound = true;
                }
                else if (surrogatePairPrefix > 0L && (codePoint & 0xF000) == 0xD000)
                {
                    // The low surrogate completing the pair.
                    emojiLength++;
                    surrogatePairPrefix = 0L;
                    emojiFound = true;
                }
                else if (codePoint == 0x20E3 /* Combining enclosing keycap */)
                {
                    // previousIndex is where the previous pass started, so a selector it consumed
                    // is included: "1", FE00, 20E3 gives start 0 and length 3.
                    if (index > 0)
                    {
                        char c = textSeq.charAt(previousIndex);
                        // A digit, # or * before the keycap
                        if ((c >= '0' && c <= '9')
                            || c == '#'
                            || c == '*')
                        {
                            emojiLength = index - previousIndex + 1;
                            emojiFound = true;
                            emojiStartIndex = previousIndex;
                        }
                    }
                }
                else if (
                    // Not copyright / registered and outside the symbol range
                    codePoint != 0x00A9 &&
                    codePoint != 0x00AE &&
                    (codePoint < 0x203C || codePoint > 0x3299)
                    || !EMOJI_SET.containsKey(codePoint))
                {
                    // Looks like it might not be emoji.
                    if (emojiStartIndex != -1)
                    {
                        emojiStartIndex = -1;
                        emojiLength = 0;
                        emojiFound = false;
                        codePoints = null;
                    }
                    else
                    {
                        // Try to map this character onto emoji code points.
                        codePoints = EmojiTable.getCodePoints(codePoint);
                        if (codePoints != null)
                        {
                            emojiLength++;
                            emojiFound = true;
                            emojiStartIndex = index;
                        }
                    }
                }
                else
                {
                    if (emojiStartIndex == -1)
                    {
                        emojiStartIndex = index;
                    }
                    emojiLength++;
                    emojiFound = true;
                }

                lastIndex = index;
                // Three lookahead passes: passes 0 and 2 take a variation selector, and pass 1
                // takes a joiner. A joiner leaves the emoji unfinished, so the next char joins the
                // same run.
                for (int emojibug_counter = 0; emojibug_counter < 3; emojibug_counter++)
                {
                    // See if we have a variation selector or joiner next - e.g. FE0F.
                    if (lastIndex + 1 < sequenceLength)
                    {
                        char peek = textSeq.charAt(lastIndex + 1);
                        if (emojibug_counter == 1)
                        {
                            if (peek == ZERO_WIDTH_JOINER && emojiLength > 0)
                            {
                                // Joined to a following character, so the emoji isn't finished.
                                lastIndex++;
                                emojiLength++;
                                emojiFound = false;
                                codePoints = null;
                            }
                        }
                        else if (isVariationSelector(peek))
                        {
                            lastIndex++;
                            if (emojiStartIndex != -1)
                            {
                                emojiLength++;
                            }
                        }
                    }
                }
                
                // A man or woman with a skin tone that is joined to something more.
                if (emojiLength == 2 && emojiStartIndex != -1
                    && textSeq.charAt(emojiStartIndex) == '\uD83D'
                    && (codePoint == '\uDC68' || codePoint == '\uDC69')
                    && lastIndex + 3 < sequenceLength
                    && isSkinToneAt(textSeq, lastIndex)
                    && textSeq.charAt(lastIndex + 3) == ZERO_WIDTH_JOINER)
                {
                    emojiFound = false;
                    codePoints = null;
                }
                
                // Whitespace is counted only outside an emoji run.
                if (emojiStartIndex == -1 && Character.isWhitespace(codePoint))
                {
                    whitespaceLength++;
                }
                
                if (emojiFound)
                {
                    // The bound covers isSkinToneAt reading two chars ahead.
                    if (lastIndex + 2 < sequenceLength &&
                        // If this emoji has a skin tone specified.
                        isSkinToneAt(textSeq, lastIndex))
                    {
                        emojiLength += 2;
                        lastIndex += 2;
                        if (lastIndex + 1 < sequenceLength
                            && isVariationSelector(textSeq.charAt(lastIndex + 1)))
                        {
                            emojiLength++;
                            lastIndex++;
                        }
                    }
                    if (lastIndex + 2 < sequenceLength &&
                        // For person doing something pairs.
                        textSeq.charAt(lastIndex + 1) == ZERO_WIDTH_JOINER &&
                        // If there was a female or male sign
                        (textSeq.charAt(lastIndex + 2) == '\u2640' || textSeq.charAt(lastIndex + 2) == '\u2642'))
                    {
                        emojiLength += 2;
                        lastIndex += 2;
                    }
                    if (lastIndex + 1 < sequenceLength &&
                        // If the next character is a variation selector.
                        isVariationSelector(textSeq.charAt(lastIndex + 1)))
                    {
                        // Slurp it up.
                        emojiLength++;
                        lastIndex++;
                    }

                    // Everything up to this emoji was whitespace, so count the emoji too.
                    if (whitespaceLength == emojiStartIndex)
                    {
                        whitespaceLength = emojiStartIndex + emojiLength;
                    }
                    
                    if (emojiStartIndex >= 0)
                    {
                        // Pass the emoji to the processor.
                        int endIndex = emojiLength + emojiStartIndex;
                        // Lookahead can push the length past the text, so the end is clamped.
                        if (endIndex > sequenceLength)
                        {
                            endIndex = sequenceLength;
                        }
                        callback.onEmoji(
                            codePoints != null
                            ? new String(codePoints, 0, codePoints.length)
                            : textSeq.subSequence(emojiStartIndex, endIndex).toString(),
                            emojiStartIndex);
                    }
                    
                    // Reset the state.
                    emojiLength = 0;
                    emojiStartIndex = -1;
                    emojiFound = false;
                    codePoints = null;
                }
                
                // The start of this pass, not lastIndex; the keycap branch relies on this.
                previousIndex = index;
            }
            
            // If we processed all the text as whitespace or emoji
            // then it was entirely consumed.
            holder.value = whitespaceLength == sequenceLength;
        }
    }


    /**
     * The caller must make sure lastSeenIndex + 2 is within the text.
     */
    private static boolean isSkinToneAt(
        final CharSequence inputSequence, final int lastSeenIndex)
    {
        char modifierFirst = inputSequence.charAt(lastSeenIndex + 1);
        char modifierLast = inputSequence.charAt(lastSeenIndex + 2);
        
        return modifierFirst == SKIN_TONE_MODIFIER_FIRST &&
               // Is within the modifier range?
               modifierLast >= '\uDFFB' &&
               modifierLast <= '\uDFFF';
    }


    /**
     * FE00 to FE0F inclusive.
     */
    private static boolean isVariationSelector(final char peek)
    {
        return peek >= VARIATION_SELECTOR_RANGE_START
               && peek <= VARIATION_SELECTOR_RANGE_END;
    }
}
