package com.p1.tornenix.util.emoji;

import android.os.Environment;

import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.views.pluspanel.EmojiCategories;
import com.p1.tornenix.views.pluspanel.PlusPanelPage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Exports the code points of all emojis in the emoji categories, one per line,
 * to emoji-list.txt in external storage.
 */
public final class EmojiListExporter {
    /**
     * Writes one line of hex code points per emoji and overwrites any earlier list. If the file
     * can't be opened, nothing is written.
     */
    public final void exportList() {
        File file = new File(getExportDirectory(), "emoji-list.txt");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileOutputStream(file));

            for (PlusPanelPage category : EmojiCategories.categories) {
                for (String emoji : category.emojis) {
                    writer.println(TextHelper.hexCodePoints(emoji));
                }
            }
        } catch (FileNotFoundException e1) {
            // The list could not be written; nothing is exported.
        } finally {
            Util.closeWriter(writer);
        }
    }

    public static File getExportDirectory() {
        File result = new File(Environment.getExternalStorageDirectory(), "emoji-test");
        // The result of mkdirs is ignored. If the directory is missing, opening the file fails and
        // nothing is exported.
        result.mkdirs();
        return result;
    }
}
