/*
 * Describes the Android Blob emoji set, whose glyphs come from the separate package
 * com.p1.tornenix.androidemojis and are reached through a PackageEmojiSource. BaseEmojiSet does
 * the loading, panel building and rendering through getSource(). This class adds the set's name,
 * version, summary and icon. It also adds two version checks: one decides which installed package
 * versions the source accepts, and the other decides when an update is reported.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;

import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

public final class AndroidBlobEmojiSet extends BaseEmojiSet
{
    /**
     * Built once per instance when the object is created, so getSource() and needsUpdate() always
     * query the same source.
     */
    private PackageEmojiSource set = createSet();


    static PackageEmojiSource createSet()
    {
        return new PackageEmojiSource("com.p1.tornenix.androidemojis", new EmojiSource.VersionFilter()
        {
            @Override
            public final boolean isSupportedVersion(int versionCode)
            {
                // Accepts only package versions at or above 100003; for example, 100002 is
                // rejected and 100003 is accepted.
                return versionCode >= 100003;
            }
        });
    }


    AndroidBlobEmojiSet(Context context)
    {
        super(context);
    }


    @Override
    public final CharSequence getName()
    {
        return "Android Blob";
    }


    @Override
    public final String getVersion()
    {
        return "3";
    }


    @Override
    public final String getSummary()
    {
        return context.getString(StringIds.download_android_emojis_summary);
    }


    @Override
    public final int getIconCodePoint()
    {
        return 0x1F49C;
    }


    @Override
    protected final EmojiSource getSource()
    {
        return set;
    }


    @Override
    public final boolean needsUpdate()
    {
        // Reports an update only while the source says it is available and the installed version
        // code is below 100003.
        return set.isAvailable()
               && PackageMonitor.getInstance().getVersionCode("com.p1.tornenix.androidemojis") < 100003;
    }
}
