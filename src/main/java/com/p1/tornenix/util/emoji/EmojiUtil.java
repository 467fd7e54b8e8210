package com.p1.tornenix.util.emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;

import com.tornenix.util.BooleanHolder;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

public final class EmojiUtil {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Checks to see if a package is installed.
     * @param context The context from which the check should be done.
     * @param packageName The name of the package to check for.
     * @return True if the package is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    public static void addEmojiSpans(final Spannable text) {
        EmojiSplitter.split(text, 0, text.length(), new EmojiSplitter.Callback() {
            @Override
            public final void onEmoji(CharSequence source, int offset) {
                String emoji = source.toString();
                addEmojiSpan(text, offset, emoji, emoji.length());
            }
        }, new BooleanHolder());
    }

    public static void addEmojiSpan(Spannable text, int offset, String emoji, int length) {
        // Make sure the emoji manager exists.
        EmojiManager.getInstance();
        // An existing EmojiSpan in the range means this emoji is already handled, so spans never
        // stack.
        EmojiSpan[] spans = text.getSpans(offset, offset + length, EmojiSpan.class);
        if (spans != null && spans.length != 0) {
            return;
        }
        char lastChar = 0;
        // Look at the next character only if one exists after the emoji.
        if (offset + emoji.length() < text.length()) {
            lastChar = text.charAt(offset + emoji.length());
        }
        // Include a following variation selector in the span.
        if (lastChar >= 0xFE00 && lastChar <= 0xFE0F) {
            length++;
        }
        text.setSpan(new EmojiSpan(emoji), offset, offset + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static int findEmojiCodePoint(String text) {
        int result = -1;
        // A skin tone modifier takes a surrogate pair, so text shorter than 2 chars can't contain
        // one. Returns -1 when no modifier is found.
        if (text.length() < 2) {
            return result;
        }

        // Return the first skin tone modifier in the text, if there is one.
        int next = 0;
        // Step by code point so surrogate pairs are read as one value.
        for (int i = next, len = text.length(); i < len; i += Character.charCount(next)) {
            next = text.codePointAt(i);

            if (Util.containsInt(EmojiTable.skinToneModifiers, next)) {
                return next;
            }
        }
        return result;
    }


    /**
     * Removes every skin tone modifier. Returns the text unchanged if it has none.
     */
    public static String stripEmoji(String text) {
        int skinTone = findEmojiCodePoint(text);
        String nextString = skinTone == -1 ? null : new String(Character.toChars(skinTone));
        if(nextString == null) {
            return text;
        }

        StringBuilder b = new StringBuilder();
        int i = 0;
        int next;
        for (int len = text.length(); i < len; i += Character.charCount(next)) {
            next = text.codePointAt(i);
            if (!Util.containsInt(EmojiTable.skinToneModifiers, next)) {
                b.append(Character.toChars(next));
            }
        }
        return b.toString();
    }

    /**
     * The first rule that matches wins: before ZWJ plus female sign, before ZWJ plus male sign,
     * after man, after woman, before U+FE0F. If none match, the tone is appended.
     */
    public static String insertSkinTone(String text, String skinTone) {
        int insertionPoint = -1;
        // Insert before a zero width joiner followed by a female sign.
        if (insertionPoint == -1) {
            insertionPoint = text.indexOf("\u200d\u2640");
        }

        // Insert before a zero width joiner followed by a male sign.
        if (insertionPoint == -1) {
            insertionPoint = text.indexOf("\u200d\u2642");
        }

        // Insert after a man.
        if (insertionPoint == -1) {
            insertionPoint = indexOfCodePoint(text, 0x1F468);
        }

        // Insert after a woman.
        if (insertionPoint == -1) {
            insertionPoint = indexOfCodePoint(text, 0x1F469);
        }

        // Insert before a variation selector.
        if (insertionPoint == -1) {
            insertionPoint = text.indexOf("\uFE0F");
        }

        // If we still couldn't find any candidates for the skin tone, just attach
        // the skin tone to the end of the string.
        if (insertionPoint == -1) {
            return text + skinTone;
        } else {
            return text.substring(0, insertionPoint) + skinTone +
                    text.substring(insertionPoint);
        }
    }

    /**
     * Returns the index just past the code point, e.g. 2 when a man U+1F468 starts at index 0, or
     * -1 if it is absent.
     */
    private static int indexOfCodePoint(final String string, final int codePoint) {
        int result = string.indexOf(TextHelper.codePointToString(codePoint));
        if (result != -1) {
            result += Character.charCount(codePoint);
        }
        return result;
    }

    // Adds the dark skin tone modifier (U+1F3FF) to the emoji.
    // For emojis that don't support skin tones it has no effect.
    static String withDefaultSkinTone(String emoji, int skinTone) {
        return insertSkinTone(emoji, TextHelper.codePointsToString(new int[] {127999}));
    }
}
