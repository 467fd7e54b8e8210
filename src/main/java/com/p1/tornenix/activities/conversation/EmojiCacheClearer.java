package com.p1.tornenix.activities.conversation;

import android.content.Context;

/**
 * Holds the context that EmojiCacheClearTask uses for its confirmation toast.
 */
public final class EmojiCacheClearer {
    public Context context;

    public EmojiCacheClearer(Context context) {
        this.context = context;
    }
}
