/*
 * Emoji set that uses the installed companion package when present and otherwise a zip archive in
 * the app's files directory, downloaded on demand. getSource chooses between the two on every
 * call, so installing or removing the package switches backends without rebuilding the set.
 * getFileName and getFile follow the same choice. needsUpdate compares the version stored for the
 * archive with the version taken from its name.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.R;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.InsetImageSpan;
import com.tornenix.util.SpannableTextBuilder;
import com.tornenix.util.Util;

import java.io.File;

public final class IosEmojiSource extends BaseEmojiSet implements EmojiFileSource {
    private EmojiSource bundledSource = new PackageEmojiSource("com.p1.tornenix.iosemojis");
    private ZipEmojiSource downloadSource;

    public IosEmojiSource(Context context) {
        super(context);
        // The archive's filter accepts versions from 20100 upward; ZipEmojiSource decides what
        // that acceptance changes.
        downloadSource = new ZipEmojiSource(new File(context.getFilesDir(), "i-emojis.zip"),
                "http://emoji-files.example/emojis-3.0.0.zip", this, new EmojiSource.VersionFilter() {
                    @Override
                    public boolean isSupportedVersion(int versionCode) {
                        return versionCode >= 20100;
                    }
                });
    }

    @Override
    public String getPackageName() {
        return "com.p1.tornenix.iosemojis";
    }

    @Override
    public CharSequence getName() {
        return context.getString(R.string.ios_style);
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.download_ios_emojis_summary);
    }

    @Override
    public String getVersion() {
        // Must stay "2", since sourceForStyle maps that style string back to this set.
        return "2";
    }

    @Override
    protected SpannableTextBuilder appendEmojis(SpannableTextBuilder builder) {
        return builder.append(new InsetImageSpan(context.getResources().getDrawable(R.drawable.emoji_neutral)));
    }

    @Override
    public int getIconCodePoint() {
        return 0x2764;
    }

    @Override
    protected EmojiSource getSource() {
        return PackageMonitor.getInstance().containsPackage("com.p1.tornenix.iosemojis") ? bundledSource
                : downloadSource;
    }

    @Override
    public boolean needsUpdate() {
        // True only when the archive is available and the version stored under its pack's key
        // differs from the one extracted from its name, compared null-safely.
        return downloadSource.isAvailable()
                && !(Util.objectsEqual(ChompPrefs.getStoredVersion(TorneNix.getInstance(), downloadSource.pack.getVersion()),
                        ZipEmojiSource.extractVersion(downloadSource.name)));
    }

    @Override
    public String getFileName() {
        EmojiSource source = getSource();
        // Both getters give null while the package backend is active, which makes openOrDownload
        // skip the download.
        return source instanceof EmojiFileSource ? ((EmojiFileSource) source).getFileName() : null;
    }

    @Override
    public File getFile() {
        EmojiSource source = getSource();
        return source instanceof EmojiFileSource ? ((EmojiFileSource) source).getFile() : null;
    }
}
