/*
 * Gives access to the app's Resources and package name, used to look up drawables for each emoji.
 * It also exports each set's sample emojis as PNG files. The export names the files with the same
 * escaped-name scheme that BaseEmojiSet.appendEmojis uses for its drawable lookups.
 */
package com.p1.tornenix.util.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tornenix.TorneNix;
import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.BitmapUtil;

import java.io.File;

public final class EmojiResources
{
    final Resources resources;
    String resourcePackage;
    String packageName;


    public EmojiResources(String filterEmojis)
    {
        // The argument is the lower-cased, space-free set name that EmojiTable.escapeCodePoints
        // uses as a prefix.
        this.packageName = filterEmojis;
        this.resources = TorneNix.getInstance().getResources();
        this.resourcePackage = TorneNix.getInstance().getPackageName();
    }


    public EmojiResources()
    {
        this(null);
    }
    

    /**
     * Exports the sample emojis of every non-system emoji set as pngs.
     */
    public static void exportPngs(File directory)
    {
        for (EmojiSet emojiSet : EmojiManager.getInstance().getAllSources())
        {
            // Every other set is cast to BaseEmojiSet, so a non-system set of any other type would
            // fail with a ClassCastException.
            if (emojiSet instanceof SystemEmojiSource) continue;
            String outputPackageName =  ((BaseEmojiSet)emojiSet).getName().toString().toLowerCase().replaceAll(" ", "");
            for (String emoji : BaseEmojiSet.SAMPLE_EMOJIS)
            {
                BitmapDrawer image = emojiSet.getEmojiImage(emoji, Color.BLACK);
                // A set that cannot render a sample emoji is skipped, and no file is written for
                // it.
                if (image == null) continue;
                Bitmap scaledBitmap = image.createScaledCopy(image.size.width, image.size.height);

                // The file name pairs the set prefix with the escaped emoji, matching the drawable
                // names that appendEmojis looks up.
                BitmapUtil.saveAsPng(scaledBitmap,
                                     new File(directory, EmojiTable.escapeCodePoints(outputPackageName, emoji) + ".png"));
            }
        }
    }
}
