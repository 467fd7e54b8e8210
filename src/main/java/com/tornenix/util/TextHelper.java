package com.tornenix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactsCache;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for manipulating text
 */
public final class TextHelper {

    /**
     * Shared scratch buffer used only by removeChars. Every use must hold its lock, because
     * concurrent callers would otherwise mix their appends.
     */
    private static final StringBuilder buffer = new StringBuilder(50);
    
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}" +
            "\\@" +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" +
            "\\." +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+"
        );

    /**
     * Appends an image span.
     * @param context the context for retrieving the drawable.
     * @param resIdImage the id of the drawable resource.
     * @param sb the {@link SpannableStringBuilder } to modify.
     */
    public static void appendImageSpan(Context context, int resIdImage, SpannableStringBuilder sb) {
        // The span covers exactly the one appended space, so the image stands in for a single
        // character. For example, a builder of length 5 gets the span [5, 6).
        int length = sb.length();
        sb.append(" ");
        sb.setSpan(new ImageSpan(context, resIdImage, ImageSpan.ALIGN_BASELINE), length, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    /**
     * Determines if two strings which could be null are different.
     * @param string1 may be null.
     * @param string2 may be null.
     * @return false if either string is null, or if they are equal.
     */
    public static boolean isDifferent(String string1, String string2) {
        // A null on either side counts as not different, so a change to or from null returns
        // false.
        return string1 != null && string2 != null && !string1.equals(string2);
    }
    
    /**
     * Determines if the given String is 7-bit ascii.
     * @param text non-null String
     * @return true if it is 7-bit ascii.
     */
    public static boolean isAscii(String text) {
        // Iterates UTF-16 chars. Surrogates are above 0x7F, so any supplementary character makes
        // this false. An empty string returns true.
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c > '\u007F') {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Joins together the text of the given Objects. {@link Object#toString()} is called
     * automatically on each object.
     * @param objs the Objects to join together
     * @param delimiter to separate them.
     * @return the joined text.
     */
    public static String join(Collection<?> objs, String delimiter) {
        // An empty collection gives "". The delimiter goes only between items, and null items are
        // appended as "null".
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (Object slug : objs) {
            if (!first) {
                sb.append(delimiter);
            } else {
                first = false;
            }
            sb.append(slug);
        }

        return sb.toString();
    }
    
    /**
     * Same as join, except each item passes through the formatter first and its result is
     * appended.
     */
    public static <T> String joinMapped(Collection<T> objs, String delimiter, ItemFormatter<T> formatter) {
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (T slug : objs) {
            if (!first) {
                sb.append(delimiter);
            } else {
                first = false;
            }
            sb.append(formatter.format(slug));
        }

        return sb.toString();
    }

    /**
     * StringTokenizer skips empty tokens, so "a,,b" with "," gives [a, b]. Each character of
     * separators is a delimiter on its own. str must be non-null.
     */
    public static ArrayList<String> split(String str, String separators) {
        ArrayList<String> strings = new ArrayList<String>();

        StringTokenizer strtok = new StringTokenizer(str, separators, false);
        while (strtok.hasMoreTokens()) {
            strings.add(strtok.nextToken());
        }
        
        return strings;
    }
    
    /**
     * A null array gives "" instead of throwing.
     */
    public static String join(Object[] objs, String delimiter) {
        return objs == null ? "" : join(Arrays.asList(objs), delimiter);
    }

    public static String join(CharSequence[] objs, String delimiter) {
        return objs == null ? "" : join(Arrays.asList(objs), delimiter);
    }

    /**
     * A count of zero or less gives "". For example, repeat("?", 3, ",") gives "?,?,?".
     */
    public static String repeat(String str, int count, String delimiter) {
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (int i = 0; i < count; i++) {
            if (!first) {
                sb.append(delimiter);
            } else {
                first = false;
            }
            sb.append(str);
        }

        return sb.toString();
    }
    
    /**
     * Ensures that the passed string is two characters long, by prepending
     * zeroes if necessary, eg. 7 will become 07.
     * @param number the string to pad.
     * @return number with any leading zeros added.
     */
    public static String padLeftToTwo(String number, char extraChar, int maxLength) {
        // Null becomes "00", "" becomes "00" and "7" becomes "07". Strings of two or more
        // characters are returned unchanged.
        if (number == null || number.length() < 2) {
            // Check for nulls.
            number = number == null ? "" : number;

            StringBuilder sb = new StringBuilder(2);

            for (int i = 0; i < number.length(); i++) {
                sb.append(number.charAt(i));
            }

            for (int i = number.length(); i < 2; i++) {
                sb.insert(0, '0');
            }

            number = sb.toString();
        }

        return number;
    }

    public static CharSequence removeSuffix(CharSequence s, CharSequence suffix) {
        CharSequence strippedNumber = s;

        if (s != null) {
            int index = TextUtils.indexOf(s, suffix, Math.max(0, s.length() - suffix.length()));
            if (index >= 0) {
                if (index == (s.length() - suffix.length())) {
                    // The suffix appears at the end.
                    strippedNumber = s.subSequence(0, s.length() - suffix.length());
                }
            }
        }

        return strippedNumber;
    }
    
    /**
     * Replaces the smileys in the passed text with actual images, if necessary.
     * @param text the text in which to replace smileys
     * @param context the context for accessing preferences
     * @return the specified text, but with smiley images (or spans) added on where appropriate.
     */
    public static CharSequence applySmileys(CharSequence text, Context context) {
        // Smiley spans are added only when both the preference and the default emoji style are on.
        // Otherwise the text is returned as given.
        if (ChompPrefs.isShowSmileysAsEmojis(context) && EmojiManager.getInstance().isReady()) {
            text = SmileyParser.getInstance().addSmileySpans(text);
        }
        
        return text;
    }

    /**
     * Makes "@handles" into links to open in the Twitter app.
     */
    public static CharSequence linkifyMentions(CharSequence text) {
        // A Spannable argument gets its spans in place. Other text is copied, and null becomes an
        // empty SpannableString.
        Spannable spannable = text instanceof Spannable ? (Spannable)text : new SpannableString(text == null ? "" : text);
        
        // The '@' must be at the start or after whitespace, so the middle of an address like "a@b"
        // is not linked.
        Pattern p = Pattern.compile("(^|\\s)@(\\w+)");
        for (Matcher m = p.matcher(spannable); m.find();) {
            // Starts one before group 2 so the span includes the '@'. For example, in " @bob"
            // group 2 is [2, 5) and the span is [1, 5).
            int start = m.start(2) - 1;
            int end = m.end(2);
            
            spannable.setSpan(new MentionSpan(m.group(2)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spannable;
    }
    
    /**
     * Decorates the text with the user preferences (applying smilies, etc).
     */
    public static CharSequence decorate(CharSequence text, Context context) {
        // Spannable input is decorated in place. Smileys are applied before emoji spans are added.
        Spannable textToDecorate = text instanceof Spannable ? (Spannable)text : new SpannableString(text == null ? "" : text);
        Spannable ret = (Spannable)applySmileys(textToDecorate, context);
        EmojiUtil.addEmojiSpans(ret);
        return ret;
    }
    
    /** 
     * Checks if the passed String is an email address.
     * @param mention the string to check, can be null.
     * @return true if the string is non-null and is in email address format.
     */
    public static boolean isEmail(String mention) {
        // Null or empty returns false without running the pattern.
        return TextUtils.isEmpty(mention) ? false : EMAIL_PATTERN.matcher(mention).matches();
    }
    
    /**
     * Opens the handle in the Twitter app's search URI. If no activity handles that, it falls back
     * to the web profile page.
     */
    public static final class MentionSpan extends ClickableSpan {
        /**
         * The twitter handle, without the '@'.
         */
        private String handle;
        
        public MentionSpan(String handle) {
            this.handle = handle;
        }
        
        @Override
        public final void onClick(View widget) {
            Context context = widget.getContext();
            try {
                openTwitterSearch(context, "twitter://search?query=" + handle);
            } catch (ActivityNotFoundException e) {
                openTwitterSearch(context, "http://www.twitter.com/" + handle);
            }
        }
        
        /**
         * EXTRA_APPLICATION_ID identifies this app to the browser, so links from it can share one
         * browser window.
         */
        private static void openTwitterSearch(Context context, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Logs all the spans at the debug level.
     * @param text Spans found in this Spannable will be logged.
     */
    public static void logSpans(Spannable text) {
        Object[] debugSpans = text.getSpans(0, text.length(), Object.class);
        if (debugSpans != null && debugSpans.length > 0) {
            int spanCount = debugSpans.length;
            Log.d("TorneNix", "Text '" + text + "' has " + spanCount + " spans");
            for (Object span : debugSpans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                String spanType = String.valueOf(span.getClass());
                
                Log.d("TorneNix", "Type " + spanType + " " + start + " - " + end);
            }
        } else {
            Log.d("TorneNix", "text '" + text + "' has no spans");
        }
    }

    /**
     * Removes all the specified characters from the specified string.
     * @param str the string to filter.
     * @param charsToRemove the characters to remove, not including the quotes.
     * @return the filtered string.
     */
    public static String removeChars(String str, String charsToRemove) {
        // The lock guards the shared buffer. toString copies its contents, so the returned string
        // is unaffected when the buffer is reused. str and charsToRemove must be non-null.
        synchronized(buffer) {
            buffer.setLength(0);
            for (int i = 0, n = str.length(); i < n; i++) {
                char c = str.charAt(i);
                if(charsToRemove.indexOf(c) == -1) {
                    buffer.append(c);
                }
            }

            return buffer.toString();
        }
    }
    
    /**
     * Linkify marks phone numbers with URLSpans. Each "tel:" span then shows the contact name when
     * one is known and gets a UrlSpan over the shown text.
     */
    public static SpannableStringBuilder linkifyPhones(SpannableStringBuilder text, Context ctx) {
        //Linkify the message
        boolean foundLink = Linkify.addLinks(text, Linkify.PHONE_NUMBERS);
        
        if (foundLink) {
            //Find each of the links, which we know are prefixed with "tel:"
            //and replace the visible text with a contact name
            ContactsCache contactsCache = ((TorneNix)ctx.getApplicationContext()).smsIndex;

            URLSpan[] pNums = text.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : pNums) {
                int start = (text).getSpanStart(span);
                int end = (text).getSpanEnd(span);
                // Lowercased so the "tel:" prefix check ignores case.
                String pNum = span.getURL().toLowerCase();

                if (pNum.startsWith("tel:")) {
                    //Look up CI for Number. 
                    ContactInfo ci = null;
                    // Looks up only when digits follow the prefix. For example, "tel:5551234" is
                    // looked up as "5551234".
                    if (pNum.length() > 4) {
                        ci = contactsCache.getContact(pNum.substring(4), false);
                    }
                    if (ci != null) {
                        //Replace the text of the link with Contact name 
                        String contactName = ci.name;
                        (text).replace(start, end, contactName);
                        // After the replacement, the span end follows the name's length instead of
                        // the number's.
                        end = start + contactName.length();
                    } 
                   
                    // Make a clickable span that opens to the number.
                    (text).setSpan(new UrlSpan(pNum), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
             }
        }
        return text;
    }

    /**
     * Same as split, typed as a List. Empty tokens are skipped and str must be non-null.
     */
    public static List<String> splitToList(String str, String delimiter) {
        List<String> strings = new ArrayList<String>();

        StringTokenizer strtok = new StringTokenizer(str, delimiter, false);
        while (strtok.hasMoreTokens()) {
            strings.add(strtok.nextToken());
        }

        return strings;
    }

    /**
     * Opens its URL with ACTION_VIEW. There is no fallback here, so ActivityNotFoundException
     * reaches the caller when nothing handles the scheme.
     */
    public static final class UrlSpan extends ClickableSpan {
        private String url;
        
        public UrlSpan(String url) {
            this.url = url;
        }
        
        @Override
        public final void onClick(View widget) {
            Uri externalUrl = Uri.parse(url);
            
            Context context = widget.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, externalUrl);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Each supplementary code point takes two chars and becomes one space, so the result can be
     * shorter. For example, "a", U+1F600, "b" has length 4 and becomes "a b" with length 3.
     */
    public static String replaceSupplementary(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            int codepoint = Character.codePointAt(s, i);
            int charCount = Character.charCount(codepoint);
            if (Character.isSupplementaryCodePoint(codepoint)) {
                // Insert a space instead.
                sb.append(" ");
            } else {
                sb.append(Character.toChars(codepoint));
            }
            i += charCount;
        }
        return sb.toString();
    }

    /**
     * Strings over 20 chars become their first 17 chars plus "...", which is 20 in all. Shorter
     * strings and null are returned as is.
     */
    public static String ellipsize(String s, int maxLength) {
        if (s != null && s.length() > 20) {
            s = s.substring(0, 17) + "...";
        }
        return s;
    }

    public static CharSequence firstNonEmpty(CharSequence s1, CharSequence s2) {
        // Null or empty s1 falls through to s2, which may itself be null or empty.
        return (!TextUtils.isEmpty(s1)) ? s1 : s2;
    }

    /**
     * Converts a comma separated list of strings to a list of longs.
     * @param string the comma separated list.
     * @return a List of longs
     * @throws NumberFormatException if the string includes anything other than digits.
     */
    public static ArrayList<Long> parseLongList(String string) throws NumberFormatException {
        // Null gives an empty list, and empty tokens are skipped, so "1,,2" gives [1, 2]. Spaces,
        // as in "1, 2", or a value beyond long range throw NumberFormatException.
        ArrayList<Long> longs = new ArrayList<Long>();
        if (string != null) {
            StringTokenizer strtok = new StringTokenizer(string, ",", false);
            while (strtok.hasMoreTokens()) {
                longs.add(Long.parseLong(strtok.nextToken()));
            }
        }
        return longs;
    }

    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * The String constructor throws IllegalArgumentException for an invalid code point.
     */
    public static String codePointsToString(int... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /**
     * For a supplementary code point only the first char, the high surrogate, is returned.
     */
    public static Character codePointToCharacter(int codePoint) {
        return codePointsToString(codePoint).charAt(0);
    }

    /**
     * For example, "Ab" gives "0x41, 0x62". A surrogate pair is reported as one code point.
     */
    public static CharSequence hexCodePoints(String string) {
        int length = string.length();
        StringBuilder buffer = new StringBuilder(40);
        
        boolean first = true;
        for (int i = 0; i < length;) {
            int codePoint = string.codePointAt(i);
            i += Character.charCount(codePoint);
            
            if (!first) {
                buffer.append(", ");
            } else {
                first =  false;
            }
            buffer.append("0x").append(Integer.toHexString(codePoint));
        }
        return buffer.toString();
    }

    public static boolean containsText(String string, String contains) {
        
        // Substring test. A null contains gives false, and string must be non-null.
        return contains != null ? string.contains(contains) : false;
    }

    public static boolean arrayContains(String[] array, String value) {
        return Util.indexOfString(array, value) >= 0;
    }

    public static boolean containsAnyChar(String string, String anyChars) {
        // Null or empty on either side returns false.
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(anyChars)) {
            return false;
        }
        
        char[] chars = anyChars.toCharArray();
        for (char lookFor : chars) {
            if (string.indexOf(lookFor) >= 0) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * All spans are collected before any is removed, so removal cannot disturb the iteration.
     */
    public static void removeSpansOfType(Spannable message, Class spanClass) {
        Object[] spans = message.getSpans(0, message.length(), spanClass);
        for (Object span : spans) {
            message.removeSpan(span);
        }
    }

    /**
     * Text that fits is returned unchanged, spans included. Otherwise the result is a plain
     * String, which keeps no spans. If no prefix fits, the text is returned unchanged.
     */
    public static CharSequence ellipsizeToWidth(CharSequence text, int widthPx, TextPaint paint) {
        int textLength = text.length();
        if (paint.measureText(text, 0, textLength) < widthPx) {
            // No need to ellipsize
            return text;
        }

        int ellipsisWidth = (int) paint.measureText("\u2026", 0, 1);
        int widthToUse = widthPx - ellipsisWidth;
        
        boolean onlySpaces = true;
        // onlySpaces stays true while every character cut off so far is a space.
        for (int i = textLength - 2; i >= 0; i--) {
            if (text.charAt(i) != ' ') {
                onlySpaces = false;
            }
            int width = (int) paint.measureText(text, 0, i); 
            if (width < widthToUse) {
                CharSequence ellipsizedString = trimTrailingWhitespace(text.subSequence(0, i));
                // No ellipsis is added while only spaces have been cut off.
                ellipsizedString = ellipsizedString + (onlySpaces ? "" : "\u2026"); 
                text = ellipsizedString;
                break;
            }
        }

        return text;
    }
    
    /**
     * Returns s itself when nothing trails, and "" when s is all whitespace.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence s) {

        int i = s.length() - 1;
        for (; i >= 0 && Character.isWhitespace(s.charAt(i)); i--);

        if (i != s.length() - 1) {
            if (i < 0) {
                s = "";
            } else {
                s = s.subSequence(0, i + 1);
            }
        }

        return s;
    }

    /**
     * Pads the string with spaces to produce a string of the specified length.
     * @param string the string to pad.
     * @param padChar not used; the string is always padded with spaces.
     * @param length the final length of the string. Strings longer than this will be truncated.
     */
    public static String padRight(String string, int length, char padChar ) {
        // For example, ("ab", 4) gives "ab  " and ("abcdef", 4) gives "abcd". A negative length
        // throws.
        StringBuilder sb = new StringBuilder(length);
        int stringLen = string.length();
        if (stringLen < length) {
            sb.append(string);
            for (int  i = 0; i < length - stringLen; i++) {
                sb.append(' ');
            }
        } else {
            sb.append(string.substring(0, length));
        }
        return sb.toString();
    }

    public interface ItemFormatter<T> {
        String format(T c);
    }
}
