/*
 * Emoji source backed by drawable resources of another installed package. Emoji text is turned
 * into a resource name by EmojiTable.escapeCodePoints and looked up in that package's Resources.
 * The Resources and version code are fetched lazily and kept until reset. renderEmoji decodes into
 * this thread's DecodeState, reusing the previous bitmap's memory where the platform allows, so
 * each call overwrites the holder returned by the previous call on that thread.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.tornenix.TorneNix;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.BitmapDrawer;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;

public final class PackageEmojiSource implements NamedEmojiSource {

    /**
     * One DecodeState per thread, so concurrent renders never share a bitmap holder.
     */
    final private ThreadLocal<DecodeState> decodeStates = new ThreadLocal<DecodeState>();

    String packageName;

    private int paddingPx;

    private Resources resources;

    /**
     * Fetched together with resources; -1 when the package can't be found.
     */
    private int versionCode;

    /**
     * Decides, from versionCode, the boolean passed to escapeCodePoints; the default filter
     * rejects every version.
     */
    private VersionFilter versionFilter;

    public PackageEmojiSource(String packageName) {
        this(packageName, 0, null);
    }

    public PackageEmojiSource(String packageName, int paddingPx, VersionFilter filter) {
        this.packageName = packageName;
        this.paddingPx = paddingPx;
        if (filter == null) {
            filter = new VersionFilter() {
                @Override
                public boolean isSupportedVersion(int versionCode) {
                    return false;
                }
            };
        }
        versionFilter = filter;
    }

    public PackageEmojiSource(String packageName, VersionFilter filter) {
        this(packageName, 0, filter);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public BitmapDrawer renderEmoji(String code, int textColor) {
        try {
            Resources packageResources = getResources();
            if (packageResources == null) {
                return null;
            }

            // Text of two chars or fewer gets no retry. For a four-char text made of two surrogate
            // pairs, index length - 2 is the start of the second pair; if that code point is a
            // listed skin-tone modifier, the stripped text is looked up instead.
            int resourceId = lookupResourceId(code);
            if (resourceId == 0 && code.length() <= 2) {
                return null;
            } else if (resourceId == 0) {
                // Retry without a trailing skin-tone modifier
                int lastChar = code.codePointAt(code.length() - 2);
                if (Util.containsInt(EmojiTable.skinToneModifiers, lastChar)) {
                    resourceId = lookupResourceId(EmojiUtil.stripEmoji(code));
                }
            }

            if (resourceId == 0) {
                return null;
            } else {
                DecodeState state = decodeStates.get();
                if (state == null) {
                    state = new DecodeState();
                    decodeStates.set(state);
                }

                // Reuse this thread's bitmap holder
                BitmapDrawer bitmap = state.bitmapHolder;

                // Setting inBitmap from API 11 lets the decoder write into the previous bitmap
                // instead of allocating one for every emoji.
                bitmap.ensureMutable();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    state.decodeOptions.inBitmap = bitmap.bitmap;
                }
                try {
                    bitmap.setBitmap(BitmapUtil.readBitmap(packageResources.openRawResource(resourceId),
                            state.decodeOptions, TorneNix.getInstance()));
                } catch (IllegalArgumentException ex) {
                    // The reused bitmap can't hold this image, decode without it
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The next call on this thread points inBitmap at the newly decoded bitmap
                        // again.
                        if (!state.decodeOptions.inBitmap.isRecycled()) state.decodeOptions.inBitmap.recycle();
                        state.decodeOptions.inBitmap = null;
                    }
                    bitmap.setBitmap(BitmapUtil.readBitmap(packageResources.openRawResource(resourceId),
                            state.decodeOptions, TorneNix.getInstance()));                    
                }
                // The holder belongs to this thread's DecodeState, so callers must copy it before
                // rendering again on the same thread, as EmojiManager does with createScaledCopy.
                return bitmap;
            }

        } catch (Resources.NotFoundException e) {
            // A missing resource is logged and yields null instead of an exception.
            Log.w("TorneNix", "no mapping for " + code + " :" + e.getMessage());
        }

        return null;

    }

    @Override
    public boolean containsEmojiText(String emojiText) {
        // Looks up the text as rewritten by withDefaultSkinTone with 0x1F3FF, not the text as
        // given.
        emojiText = EmojiUtil.withDefaultSkinTone(emojiText, 0x1F3FF);
        return lookupResourceId(emojiText) != 0;
    }

    @Override
    public void collectEmojis(String[] emojis, ArrayList<String> loadedEmojis, boolean strict) {
        // ASCII strings are skipped. Text found as given is added once. Otherwise, in strict mode,
        // text containing an emoji code point is stripped, and the stripped form is added if
        // found. loadedEmojis keeps order and doubles as the duplicate filter.
        Resources resources = getResources();
        if (resources == null) return;

        for (String code : emojis) {
            if (TextHelper.isAscii(code)) {
                continue;
            }
            if (lookupResourceId(code) != 0 && !loadedEmojis.contains(code)) {
                loadedEmojis.add(code);
            } else if (strict && EmojiUtil.findEmojiCodePoint(code) != 0) {
                String stripEmoji = EmojiUtil.stripEmoji(code);
                if (lookupResourceId(stripEmoji) != 0 && !loadedEmojis.contains(stripEmoji)) {
                    loadedEmojis.add(stripEmoji);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Dropping resources makes the next getResources fetch both the Resources and the version
        // code again.
        synchronized (this) {
            resources = null;
        }
    }

    @Override
    public boolean isAvailable() {
        return PackageMonitor.getInstance().containsPackage(packageName);
    }

    @Override
    public String toString() {
        return getClass().getName() + " - packageName : " + packageName;
    }

    private static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionCode;
    }

    /**
     * Synchronized, so the lazy fetch and reset don't interleave; while the package is missing,
     * resources stays null and each call tries again.
     */
    private synchronized Resources getResources() {
        if (resources == null) {
            resources = PackageMonitor.getInstance().getResourcesFor(packageName);
            versionCode = getVersionCode(TorneNix.getInstance(), packageName);
        }
        return resources;
    }

    /**
     * The name is packageName + ":drawable/" + the escaped text; getIdentifier returns 0 when
     * there is no such drawable, and every caller treats 0 as not found.
     */
    private int lookupResourceId(String code) {
        Resources r = getResources();
        if (r == null) {
            return 0;
        } else {
            boolean proceed = versionFilter.isSupportedVersion(versionCode);
            String source = EmojiTable.escapeCodePoints("emoji", code, proceed);
            return r.getIdentifier(packageName + ":drawable/" + source, null, null);
        }
    }
}
