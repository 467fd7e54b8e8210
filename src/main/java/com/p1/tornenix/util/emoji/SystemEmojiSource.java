/*
 * Emoji set for the device's own emoji. If the construction probe found the blob or Oreo style on
 * the system, it uses, names and offers updates for the matching bundled package. It draws emoji
 * as text with TextRenderEmojiSource when no style was found or that package isn't installed.
 * Every method reads the probe flags through EmojiManager.getInstance, so EmojiManager.init must
 * have run first.
 */
package com.p1.tornenix.util.emoji;

import android.content.Context;
import android.net.Uri;

import com.tornenix.R;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

public final class SystemEmojiSource extends BaseEmojiSet {
    private final TextRenderEmojiSource textSource = new TextRenderEmojiSource();
    private final PackageEmojiSource blobSource = AndroidBlobEmojiSet.createSet();
    private final PackageEmojiSource oreoSource = AndroidOreoEmojiSet.createSet();

    public SystemEmojiSource(Context context) {
        super(context);
    }

    @Override
    public CharSequence getName() {
        return EmojiManager.getInstance().systemHasBlob ? "Android Blob"
                : EmojiManager.getInstance().systemHasOreo ? "Android Oreo"
                : context.getString(R.string.emoji_style_system);
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getVersion() {
        // sourceForStyle has no case for "0", so this style string reaches this set through its
        // fallback branch.
        return "0";
    }

    @Override
    public int getIconCodePoint() {
        return 0x1F49C;
    }

    @Override
    public boolean needsUpdate() {
        // Each detected style is compared with its own minimum package version; the flags are
        // checked blob first, then Oreo.
        return (EmojiManager.getInstance().systemHasBlob
                && PackageMonitor.getInstance().getVersionCode(blobSource.packageName) < 100003)
                || (EmojiManager.getInstance().systemHasOreo
                && PackageMonitor.getInstance().getVersionCode(oreoSource.packageName) < 100001);
    }

    @Override
    public Uri getPackageUri() {
        // With neither style detected, the link still points at the blob package.
        return EmojiManager.getInstance().systemHasBlob
                ? PackageMonitor.getInstance().buildPackageUri(blobSource.packageName)
                : EmojiManager.getInstance().systemHasOreo
                ? PackageMonitor.getInstance().buildPackageUri(oreoSource.packageName)
                : PackageMonitor.getInstance().buildPackageUri(blobSource.packageName);
    }

    @Override
    public String getPackageName() {
        // Empty string when neither style was detected.
        return EmojiManager.getInstance().systemHasBlob ? blobSource.packageName
                : EmojiManager.getInstance().systemHasOreo ? oreoSource.packageName : "";
    }

    @Override
    protected EmojiSource getSource() {
        // Blob takes precedence when both probes were true; a detected style whose package isn't
        // installed still ends in text rendering.
        return EmojiManager.getInstance().systemHasBlob && blobSource.isAvailable() ? blobSource
            : EmojiManager.getInstance().systemHasOreo && oreoSource.isAvailable() ? oreoSource : textSource;
    }
}
