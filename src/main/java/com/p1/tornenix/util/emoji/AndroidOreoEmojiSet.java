/*
 * Describes the Android Oreo emoji set, backed by the package com.p1.tornenix.androidoemojis
 * through a PackageEmojiSource that BaseEmojiSet uses for loading and rendering. This class
 * supplies the name, version, summary and icon. It keeps the base needsUpdate(), which returns
 * false.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;

import com.tornenix.ResourceIds.StringIds;

public final class AndroidOreoEmojiSet extends BaseEmojiSet
{
    private PackageEmojiSource set = createSet();


    public AndroidOreoEmojiSet(Context context)
    {
        super(context);
    }


    static PackageEmojiSource createSet()
    {
        return new PackageEmojiSource("com.p1.tornenix.androidoemojis", new EmojiSource.VersionFilter() {
            @Override
            public final boolean isSupportedVersion(int versionCode)
            {
                // Every installed version code is accepted, so availability depends only on the
                // source itself.
                return true;
            }
        });
    }


    @Override
    protected final EmojiSource getSource()
    {
        return set;
    }


    @Override
    public final String getVersion()
    {
        return "5";
    }


    @Override
    public final String getSummary()
    {
        return context.getString(StringIds.download_android_o_emojis_summary);
    }


    @Override
    public final int getIconCodePoint()
    {
        return 0x2764;
    }


    @Override
    public final CharSequence getName()
    {
        return "Android Oreo";
    }
}
