/*
 * Describes the Emoji One set, backed by the package com.p1.tornenix.emojione through a
 * PackageEmojiSource that BaseEmojiSet uses for loading and rendering. The class adds the name,
 * version, summary and icon, and two version thresholds.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;

import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

public final class EmojiOneSet extends BaseEmojiSet
{
    /**
     * Created as the instance is initialised, so every call to getSource() returns the same
     * source.
     */
    private PackageEmojiSource set = new PackageEmojiSource("com.p1.tornenix.emojione",
                                                            new EmojiSource.VersionFilter()
    {
        @Override
        public final boolean isSupportedVersion(int versionCode)
        {
            // Accepts installed versions from 200003 upward.
            return versionCode >= 200003;
        }
    });


    public EmojiOneSet(Context context)
    {
        super(context);
    }


    @Override
    public final CharSequence getName()
    {
        return "Emoji One";
    }


    @Override
    public final String getVersion()
    {
        return "4";
    }


    @Override
    public final String getSummary()
    {
        return context.getString(StringIds.download_emoji_one_emojis_summary);
    }


    @Override
    public final int getIconCodePoint()
    {
        return '\u2764';
    }


    @Override
    public final boolean needsUpdate()
    {
        // Requests an update while the set is available and the installed version is below 300000;
        // for example, 250000 qualifies and 300000 does not.
        return set.isAvailable()
               && PackageMonitor.getInstance().getVersionCode("com.p1.tornenix.emojione") < 300000;
    }


    @Override
    protected final EmojiSource getSource()
    {
        return set;
    }
}
