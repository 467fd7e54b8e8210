/*
 * Collects provider change notifications in a flag on the observer's handler thread. It posts a
 * single ContactsChangedEvent only when a theme-changed event arrives on the main thread, so
 * several changes in between produce one event and one cache clear in ContactsCache.
 */
package com.tornenix;

import android.database.ContentObserver;
import android.os.Handler;

import com.p1.tornenix.system.ActivityCounter;

public final class ContactsObserver extends ContentObserver
{
    public static final class ContactsChangedEvent
    {
        /* nothing */
    }

    private boolean changed;

    public ContactsObserver(Handler handler)
    {
        super(handler);
        TorneNix.getAnalytics().register(this);
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        // Note, this method is called on a background thread
        changed = true;
    }
    
    public final void onEventMainThread(ActivityCounter.ThemeChangedEvent event)
    {
        if (changed)
        {
            // The flag is reset before posting, so the next theme event posts again only after a
            // new change.
            changed = false;
            TorneNix.getAnalytics().post(new ContactsChangedEvent());
        }
    }
}
