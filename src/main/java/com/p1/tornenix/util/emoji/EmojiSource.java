/*
 * Contract for one emoji backend: it reports whether emoji text is supported, renders text to a
 * bitmap holder and filters lists of emoji.
 */
package com.p1.tornenix.util.emoji;

import com.tornenix.util.BitmapDrawer;

import java.util.ArrayList;

public interface EmojiSource {
    boolean isAvailable();

    BitmapDrawer renderEmoji(String text, int textColor);

    boolean containsEmojiText(String text);

    void reset();

    void collectEmojis(String[] texts, ArrayList<String> loadedEmojis, boolean strict);

    interface VersionFilter {
        public boolean isSupportedVersion(int versionCode);
    }
}
