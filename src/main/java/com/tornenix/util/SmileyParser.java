/*
 * Turns typed smileys into emoji spans. init() builds the singleton, and getInstance() returns
 * null until it has run. The constructor pairs each canonical text and its aliases with the
 * codepoint at the same index. From those pairs it builds a lookup map and a single alternation
 * regex. addSmileySpans then scans text with the regex, looks up each match's codepoint, and
 * attaches an EmojiSpan unless one already covers that range.
 */
package com.tornenix.util;

import android.text.Spannable;
import android.text.SpannableString;

import com.tornenix.ResourceIds;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SmileyParser maps common smileys to emoji 
 */
public final class SmileyParser {
    
    /**
     * Read in parallel with smileyTexts and smileyAliases in the constructor: entry n here is the
     * emoji for the nth text and all its aliases, so both lists must be reordered or extended
     * together and kept at the same length (twenty).
     */
    private static final int[] emojiCodepoints = new int[] {
        0x0001F603, // Smiling face with open mouth
        0x0001F61E, // Disappointed face
        0x0001F609, // Winking face
        0x0001F621, // Pouting face
        0x0001F62D, // Loudly crying face
        0x0001F604, // Smiling face with open mouth and smiling eyes
        0x0001F618, // Face throwing a kiss
        0x0001F61C, // Face with stuck-out tongue and winking eye
        0x0000263A, // Smiling face
        0x0001F631, // Face screaming in fear
        0x00002764, // Heart
        0x0001F60F, // Smirking face
        0x0001F637, // Face with medical mask
        0x0001F61D, // Face with stuck-out tongue and closed eyes
        0x0001F616, // Confounded face
        0x0001F60A, // Smiling face with smiling eyes
        0x0001F633, // Flushed face
        0x0001F494, // Broken heart
        0x0001F612, // Unamused face
        0x0001F614, // Pensive face
    }; 

    /**
     * Replaced on every init() call, so earlier instances stay with whoever fetched them.
     */
    private static SmileyParser instance;

    public static void init() {
        instance = new SmileyParser();
    }

    /**
     * get the Smileyparser instance
     * @return the instance of Smileyparser
     */
    public static SmileyParser getInstance() {
        return instance;
    }
    
    /**
     * Stops at the first char above 0x80 and returns false. An empty string returns true, and a
     * null string throws on length().
     */
    public static boolean isAscii(String string) {
        boolean ascii = true;
        
        int stringLength = string.length();
        for (int i = 0; i < stringLength; ++i) {
            final int c = string.charAt(i);
            if (c > 0x80) {
                ascii = false;
                break;
            }
        }
        
        return ascii;
    }
    
    private SmileyParser() {
        int[] codepoints = emojiCodepoints;
        
        String[] smileyTexts = new String[codepoints.length];
        String[][] smileyAliases = new String[codepoints.length][];
        // Each alias assignment post-increments i, so a text and its aliases share one index that
        // lines up with emojiCodepoints.
        int i = 0;
        smileyTexts[i] = ":-D";
        smileyAliases[i++] = new String[] { ":D", ":-d", ":d", ";-D", ";D", ";-d", ";d" };

        smileyTexts[i] = ":-(";
        smileyAliases[i++] = new String[] { ":(" };
        
        smileyTexts[i] = ";-)";
        smileyAliases[i++] = new String[] { ";)" };

        smileyTexts[i] = ":-||";
        smileyAliases[i++] = new String[] { ":||", ":-[", ":[", ":-@", ":@" };

        smileyTexts[i] = ";-(";
        smileyAliases[i++] = new String[] { ";(", ":'-(", ":'(" };
        
        smileyTexts[i] = "^^";
        smileyAliases[i++] = new String[0];
        
        smileyTexts[i] = ":-*";
        smileyAliases[i++] = new String[] { ":*", ";-*", ";*" };
        
        smileyTexts[i] = ":-P";
        smileyAliases[i++] = new String[] { ":P", ":-p", ":p" };
        
        smileyTexts[i] = ":-$";
        smileyAliases[i++] = new String[] { ":$" };
        
        smileyTexts[i] = ":-O";
        smileyAliases[i++] = new String[] { ":O", ":-o", ":o" };
        
        smileyTexts[i] = "(L)";
        smileyAliases[i++] = new String[] { "(l)", "<3" };
        
        smileyTexts[i] = ":-]";
        smileyAliases[i++] = new String[] { ":]", ";-]", ";]" };
        
        smileyTexts[i] = ":-X";
        smileyAliases[i++] = new String[] { ":X", ":-x", ":x" };
        
        smileyTexts[i] = "XD";
        smileyAliases[i++] = new String[] { "Xd", "xD", "xd" };
        
        smileyTexts[i] = ":-S";
        smileyAliases[i++] = new String[] { ":S", ":-s", ":s" };
        
        smileyTexts[i] = ":-)";
        smileyAliases[i++] = new String[] { ":)" };
        
        smileyTexts[i] = ":-|";
        smileyAliases[i++] = new String[] { ":|" };
        
        smileyTexts[i] = "</3";
        smileyAliases[i++] = new String[0];
        
        smileyTexts[i] = ">.>";
        smileyAliases[i++] = new String[0];
        
        smileyTexts[i] = ":-/";
        smileyAliases[i++] = new String[] { ";-/", ";/" };
        
        // Both are instance fields with no initializer, so on construction they are null and get
        // built here.
        if (smileyCodes == null) {
            smileyCodes = buildSmileyMap(smileyTexts, smileyAliases, codepoints);
        }
        
        if (smileyPattern == null) {
            smileyPattern = buildSmileyPattern(smileyTexts, smileyAliases);
        }
    }
    
    /**
     * Only 0x2764 is swapped for the icon code point of the current emoji source; every other
     * value is returned unchanged.
     */
    public static int resolveCodepoint(final int codepoint) {
        int resolvedCodepoint = codepoint;
        switch (codepoint) {
            case 0x2764:
                resolvedCodepoint = EmojiManager.getInstance().getCurrentSource().getIconCodePoint();
                break;
                
            default:
                break;
        }
        return resolvedCodepoint;
    }

    /**
     * Builds a character sequence with smiley spans
     * @param message the character sequence to add the smileys to. Non-spannable character sequences are converted to spannable ones.
     * @return a spannable character sequence containing smiley spans
     */
    public final CharSequence addSmileySpans(final CharSequence message) {
        Pattern pattern = smileyPattern;
        HashMap<String, Integer> IDs = smileyCodes;
        
        final Spannable str;
        if (message instanceof Spannable) {
            str = (Spannable) message;
        }
        else {
            // A null message becomes an empty span, so the loop finds nothing and the empty result
            // is returned. Spannable input is modified in place rather than copied.
            str = new SpannableString(message == null ? "" : message);
        }

        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            // The regex is built from exactly the map's keys, so every match has an entry and the
            // unboxing cannot hit null.
            int codepoint = IDs.get(matcher.group());
            
            int start = matcher.start();
            int end = matcher.end();
            
            // Skips ranges already carrying an EmojiSpan, so running the method twice on the same
            // Spannable does not stack spans.
            EmojiSpan[] following = str.getSpans(start, end, EmojiSpan.class);
            if (following != null && following.length != 0) {
                continue;
            }
            
            str.setSpan(createSmileySpan(codepoint), start, end, Spannable.SPAN_POINT_MARK);
        }
        
        return str;
    }
    
    /**
     * Get the resource ID of the smileys
     * @return the resource ID of the smileys
     */
    public static int getDefaultSmileyTextsResId() {
        return ResourceIds.ArrayRes.default_smiley_texts;
    }
    
    /**
     * Aliases are inserted after the canonical texts, so if a string appeared twice, the later
     * row's codepoint would overwrite the earlier one.
     */
    private static HashMap<String, Integer> buildSmileyMap(String[] smileyTexts, String[][] smileyAliases, int[] codepoints) {
        HashMap<String, Integer> smileyCodes = new HashMap<String, Integer>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            smileyCodes.put(smileyTexts[i], codepoints[i]);
        }
        
        int rows = smileyAliases.length;
        for (int i = 0; i < rows; ++i) {
            for (String smiley : smileyAliases[i]) {
                smileyCodes.put(smiley, codepoints[i]);
            }
        }
        
        return smileyCodes;
    }
    
    // Alternatives keep the order of the texts followed by the aliases, so earlier entries win.
    private static Pattern buildSmileyPattern(String[] smileyTexts, String[][] smileyAliases) {
        // Only an initial capacity guess of three chars per entry; the builder grows if quoting
        // makes the string longer.
        int length = 0;
        for (String[] aliases : smileyAliases) {
            length += aliases.length * 3;
        }

        final StringBuilder patternString = new StringBuilder(smileyTexts.length * 3 + length);
        patternString.append('(');
        // Pattern.quote makes characters such as ( | $ * match literally. Order matters: ":-||"
        // (row 3) comes before ":-|" (row 16), so the text ":-||" matches whole rather than as
        // ":-|" plus a stray "|".
        for (final String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        for (String[] aliases : smileyAliases) {
            for (final String s : aliases) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
        }
        // Overwrites the trailing '|' with the closing parenthesis, which assumes at least one
        // entry was appended.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }
    
    public static EmojiSpan createSmileySpan(int codepoint) {
        // Builds the span's text from a single codepoint, so supplementary emoji such as 0x1F603
        // become a surrogate pair.
        return new EmojiSpan(TextHelper.codePointsToString(new int[] { codepoint }));
    }
    
    /**
     * Public and mutable, so callers that change it change which codepoint addSmileySpans finds
     * for a match.
     */
    public HashMap<String, Integer> smileyCodes;
    private Pattern smileyPattern;

}
