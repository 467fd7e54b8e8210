/*
 * Emoji source that also reports the package its images come from.
 */
package com.p1.tornenix.util.emoji;

public interface NamedEmojiSource extends EmojiSource {
    String getPackageName();
}
