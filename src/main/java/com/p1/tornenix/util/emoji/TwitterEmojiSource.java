/*
 * Emoji set backed only by the installed companion emoji package. The constructor reads the
 * package version once to choose the image padding and gives the source a filter that accepts
 * versions 100005 and up. needsUpdate reports an installed package below 200000.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;

import com.tornenix.R;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.Util;

public final class TwitterEmojiSource extends BaseEmojiSet {
    private PackageEmojiSource twitterResources;

    public TwitterEmojiSource(Context context) {
        super(context);

        int version = PackageMonitor.getInstance().getVersionCode("com.p1.tornenix.emojis");
        // -1 means not installed, so needPadding is false and the padding is 1dp; an installed
        // version below 100003 sets needPadding and gets 0 padding.
        boolean needPadding = version != -1 && version < 100003;
        twitterResources = new PackageEmojiSource("com.p1.tornenix.emojis", needPadding ? 0 : Util.dpToPx(1.0F),
                new EmojiSource.VersionFilter() {
                    @Override
                    public boolean isSupportedVersion(int versionCode) {
                        return versionCode >= 100005;
                    }
                });
    }

    @Override
    public CharSequence getName() {
        return "Twitter";
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.download_twitter_emojis_summary);
    }

    @Override
    public String getVersion() {
        // "1" is the style string sourceForStyle maps to this set.
        return "1";
    }

    @Override
    public int getIconCodePoint() {
        return 0x2764;
    }

    @Override
    protected EmojiSource getSource() {
        return twitterResources;
    }

    @Override
    public boolean needsUpdate() {
        return twitterResources.isAvailable()
                && PackageMonitor.getInstance().getVersionCode("com.p1.tornenix.emojis") < 200000;
    }
}
