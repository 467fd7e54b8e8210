/*
 * A Runnable that empties the cache held by the EmojiManager singleton and then posts a toast; it
 * reads the context from its clearer each time it runs.
 */
package com.p1.tornenix.activities.conversation;

import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiManager;

/**
 * Clears the shared emoji cache, then confirms with a toast shown in the clearer's context.
 */
public final class EmojiCacheClearTask implements Runnable {
    final EmojiCacheClearer clearer;

    public EmojiCacheClearTask(EmojiCacheClearer clearer) {
        this.clearer = clearer;
    }

    @Override
    public final void run() {
        EmojiManager.getInstance().clearCache();
        // The toast comes after clearCache returns, so it shows only once clearing has finished.
        Util.postToast(clearer.context, "Cleared emoji cache");
    }
}
