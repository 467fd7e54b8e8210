/*
 * Serves emoji PNGs from a zip archive, naming entries by escaped code points and decoding into a
 * per-thread reusable bitmap holder. The constructor registers for background file events and
 * opens the archive; while none is open, rendering, lookups and collection find nothing. Saving
 * over the backing file closes the archive; deleting it stores the version parsed from the name
 * and reloads the pack.
 */
package com.p1.tornenix.util.emoji;

import android.os.Build;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.system.BackgroundFileTasks;
import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEmojiSource implements BackgroundFileTasks.FileTaskListener, EmojiFileSource, EmojiSource {
    private ZipFile zipFile;
    /**
     * Each thread gets its own decode state, created lazily in renderEmoji, so concurrent renders
     * never share one Options object or reuse target.
     */
    private final ThreadLocal<DecodeState2> decodeStates = new ThreadLocal<>();
    private        File        file;
    final          String      name;
    EmojiSet pack;
    private EmojiSource.VersionFilter  versionFilter;
    /**
     * Version last used for this pack, packed as major*10000 + minor*100 + patch; 0 when none is
     * stored.
     */
    private        int         version;

    /**
     * pack must be assigned before open runs, because open reads pack.getVersion() to look up the
     * stored version.
     */
    public ZipEmojiSource(final File file, final String name, final EmojiSet pack, final EmojiSource.VersionFilter versionFilter) {
        this.file = file;
        this.name = name;
        this.pack = pack;
        this.versionFilter = versionFilter;
        BackgroundFileTasks.getInstance().addListener(this);
        open(file);
    }

    static String extractVersion(String fileName) {
        // Captures the digits and dots between the last hyphen and .zip, e.g. emoji-2.1.zip gives
        // 2.1; names without that shape give null.
        Pattern pattern = Pattern.compile(".*-([0-9\\.]*)\\.zip");
        Matcher matcher = pattern.matcher(fileName);
        if (!matcher.matches()) {
            return null;
        } else {
            return matcher.group(1);
        }
    }

    @Override
    public BitmapDrawer renderEmoji(String emoji, int emojiWidth) {
        BitmapDrawer bitmap = null;
        if (zipFile != null) {
            // Tries the exact text first, then the text with skin tone modifiers removed, so a
            // pack without toned images still renders the base emoji.
            ZipEntry entry = zipFile.getEntry(entryPath(emoji));
            if (entry == null && EmojiUtil.findEmojiCodePoint(emoji) != 0) {
                entry = zipFile.getEntry(entryPath(EmojiUtil.stripEmoji(emoji)));
            }
            if (entry != null) {
                DecodeState2 decodeState = decodeStates.get();
                if (decodeState == null) {
                    decodeState = new DecodeState2();
                    decodeStates.set(decodeState);
                }
                // inBitmap reuse requires a mutable bitmap, and Options.inBitmap only exists from
                // Honeycomb on, hence the version checks.
                decodeState.bitmap.ensureMutable();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    decodeState.options.inBitmap = decodeState.bitmap.bitmap;
                }
                try {
                    try {
                        decodeEntry(entry, decodeState);
                    }
                    catch (IllegalArgumentException iae) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (!decodeState.options.inBitmap.isRecycled()) {
                                decodeState.options.inBitmap.recycle();
                            }
                            decodeState.options.inBitmap = null;
                        }
                        decodeEntry(entry, decodeState);
                    }
                    // The returned holder is this thread's shared one, so the next render on the
                    // same thread replaces its bitmap.
                    bitmap = decodeState.bitmap;
                }
                catch (IOException e) {
                    // The entry could not be decoded, so no bitmap is returned.
                }
            }
        }
        return bitmap;
    }

    @Override
    public final boolean containsEmojiText(final String emojiText) {
        // Checks for the entry of the text with the modifier from withDefaultSkinTone inserted,
        // not the plain text.
        return zipFile != null && zipFile.getEntry(entryPath(EmojiUtil.withDefaultSkinTone(emojiText, 127999))) != null;
    }

    @Override
    public final void collectEmojis(String[] emojiTexts, ArrayList<String> result, boolean stripEmoji) {
        if (zipFile != null) {
            for (String emojiText : emojiTexts) {
                if (zipFile.getEntry(entryPath(emojiText)) != null) {
                    result.add(emojiText);
                } else if (stripEmoji && EmojiUtil.findEmojiCodePoint(emojiText) != -1 &&
                        zipFile.getEntry(entryPath(EmojiUtil.stripEmoji(emojiText))) != null) {
                    result.add(EmojiUtil.stripEmoji(emojiText));
                }
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return (zipFile != null);
    }

    @Override
    public final void reset() {
        if(zipFile != null) {
            Util.closeZipFile(zipFile);
            zipFile = null;
        }

        open(file);
    }

    @Override
    public final String getFileName() {
        return name;
    }

    @Override
    public final File getFile() {
        return file;
    }

    /** {@inheritDoc} **/
    @Override
    public final void onComplete() {
    }

    /** {@inheritDoc} **/
    @Override
    public final void onCancelled() {
    }

    /** {@inheritDoc} **/
    @Override
    public final void onFileSaved(File file) {
        // If the file that was saved was the file for this set, let go of it
        // in case it is replacing this set.
        if (file.getAbsolutePath().equals(this.file.getAbsolutePath()) && zipFile != null) {
            // Nulling the field makes isAvailable false and lookups empty until reset reopens the
            // file.
            Util.closeZipFile(zipFile);
            zipFile = null;
        }
    }

    @Override
    public final void onFileDeleted(File file) {
        // If the file that was deleted was the file for this set, store the
        // version from the file name and reload the set.
        if (file.getAbsolutePath().equals(this.file.getAbsolutePath())) {
            // Parses the version from the source name rather than the deleted file, and stores it
            // with the pack's version before reloading the pack.
            String version = extractVersion(name);

            ChompPrefs.setEmojiVersion(TorneNix.getInstance(), pack.getVersion(), version);
            pack.load();
        }
    }

    private String entryPath(String text) {
        // Entry names are emojis/<escaped code points>.png; whether versionFilter accepts the
        // stored version changes the escaping.
        return "emojis/" + EmojiTable.escapeCodePoints("emoji", text, versionFilter.isSupportedVersion(version)) + ".png";
    }

    private void decodeEntry(ZipEntry entry, DecodeState2 decodeState) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(entry);
            decodeState.bitmap.setBitmap(BitmapUtil.readBitmap(inputStream, decodeState.options, TorneNix.getInstance()));
        } finally {
            Util.closeInputStream(inputStream);
        }
    }

    private void open(File file) {
        if (file.exists()) {
            // Try to figure out what version of this pack the user last used.
            String fileName = ChompPrefs.getEmojiVersion(TorneNix.getInstance(), pack.getVersion());

            // Convert the version number to one int.
            int versionLong;
            // The stored string must be major.minor.patch; e.g. 2.1.3 gives 2*10000 + 1*100 + 3 =
            // 20103, so minor and patch must stay below 100 to keep order.
            if(fileName == null) {
                versionLong = 0;
            } else {
                int lastDelimOffset = fileName.indexOf('.');
                versionLong = Integer.parseInt(fileName.substring(0, lastDelimOffset)) * (int)Math.pow(10, 4);

                int prevDelimOffset = lastDelimOffset;
                lastDelimOffset = fileName.indexOf('.', lastDelimOffset + 1);
                versionLong += Integer.parseInt(fileName.substring(prevDelimOffset + 1, lastDelimOffset)) * (int)Math.pow(10, 2);

                versionLong += Integer.parseInt(fileName.substring(lastDelimOffset + 1));
            }
            version = versionLong;

            // Now, open the file.
            try {
                zipFile = new ZipFile(file);
            } catch (IOException e) {
                zipFile = null;
            }
        }
    }
}
