/*
 * Exposes the file behind an emoji source and that file's name.
 */
package com.p1.tornenix.util.emoji;

import java.io.File;

public interface EmojiFileSource
{
    File getFile();


    String getFileName();
}
