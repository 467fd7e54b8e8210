package com.p1.tornenix.activities.conversation;

import android.content.Context;

/**
 * Holds the context that EmojiCacheClearer$1 uses for its confirmation toast.
 */
public final class EmojiCacheClearer {
    public Context context;

    public EmojiCacheClearer(Context context) {
        this.context = context;
    }
}
