package com.p1.tornenix.system;

import com.tornenix.ChompPrefs;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Reloads the colour and dark mode from preferences, then notifies live listeners and drops
 * cleared ones.
 */
public final class ThemeReloader implements Runnable {
    final ThemeManager themeManager;

    public ThemeReloader(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    @Override
    public final void run() {
        // The list lock is held during callbacks. A listener that calls addListener from
        // onThemeChanged changes the list mid-iteration, and the iterator then throws.
        synchronized (this.themeManager.listeners) {
            this.themeManager.actionBarColor = ChompPrefs.getConversationListActionBarColor(this.themeManager.context);
            this.themeManager.darkMode = ChompPrefs.isDarkModeEnabled(this.themeManager.context);
            Iterator<WeakReference<ThemeManager.ThemeListener>> weakReferenceIterator = this.themeManager.listeners.iterator();
            while (weakReferenceIterator.hasNext()) {
                ThemeManager.ThemeListener themeListener = weakReferenceIterator.next().get();
                if (themeListener == null) {
                    weakReferenceIterator.remove();
                } else {
                    themeListener.onThemeChanged();
                }
            }
        }
    }
}
