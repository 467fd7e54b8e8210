package com.p1.tornenix.util.emoji;

import android.net.Uri;

import com.tornenix.util.BitmapDrawer;
import com.p1.tornenix.views.pluspanel.EmojiCategories;

/**
 * Contract for an emoji set. In BaseEmojiSet, load() returns before loading finishes, so getPanel
 * can still return the default panel. matchesEmoji goes through the source's collectEmojis while
 * hasEmoji uses containsEmojiText, so the two can differ for the same emoji.
 */
public interface EmojiSet
{
    /**
     * Causes this EmojiSet to load its emojis.
     */
    void load();

    /**
     * @return The name of this emoji set.
     */
    CharSequence getName();

    /**
     * @return The version of this emoji set.
     */
    String getVersion();

    /**
     * @return The summary of this emoji set.
     */
    String getSummary();

    /**
     * @return Sample emojis of this set followed by its name.
     */
    CharSequence getDisplayText();

    /**
     * @return string of emoji icons for this emoji set.
     */
    CharSequence getIconsText();

    /**
     * @return An image of the specified emoji, or null if none is available.
     */
    BitmapDrawer getEmojiImage(String emoji, int backgroundColor);

    /**
     * @return the pages for the emoji panel of this set
     */
    EmojiCategories getPanel();

    /**
     * @return The name of the package that this emoji set came from
     * or null if it's unknown
     */
    String getPackageName();

    /**
     * @return The Uri of the package that this emoji set came from or null if it's unknown.
     */
    Uri getPackageUri();

    /**
     * @return the code point shown as this set's icon
     */
    int getIconCodePoint();

    /**
     * @return true if this set has a match for the specified emoji
     */
    boolean matchesEmoji(String emoji);

    /**
     * @return true if the specified emoji is actually supported by the set.
     */
    boolean hasEmoji(String emoji);

    /**
     * @return true if this version of the set should be updated.
     */
    boolean needsUpdate();

    /**
     * @return true if this set is ready for use
     */
    boolean isReady();
}
