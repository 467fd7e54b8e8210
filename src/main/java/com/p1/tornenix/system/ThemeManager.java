/*
 * Holds app-wide theme state, a dark-mode flag and an action bar colour, applies it to activities,
 * and keeps weakly held listeners to tell when the theme changes. applyTheme has to run before the
 * activity's content is set, because the platform rejects requestWindowFeature after that. A
 * listener reachable only through this list can be collected, and is then pruned at the next
 * notification.
 */
package com.p1.tornenix.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Settings;
import com.p1.tornenix.activities.pickcontacts.PickContactsActivity;
import com.p1.tornenix.activities.search.SearchMessagesActivity;
import com.tornenix.util.ActionBarController;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeManager {
    /**
     * Guarded by its own monitor, which both addListener and the posted notify runnable take.
     */
    final ArrayList<WeakReference<ThemeListener>> listeners = new ArrayList<>();

    public int actionBarColor = Color.parseColor("#E5E5E5");

    public boolean darkMode = false;

    public static ThemeManager instance;

    public final Handler handler;

    final Context context;

    public ThemeManager(Context context2) {
        this.context = context2;
        this.handler = new Handler();
    }

    public interface ThemeListener {
        void onThemeChanged();
    }

    public final int getTextColor() {
        // Returns one of two fixed ARGB values, the first when darkMode is set.
        return darkMode ? -1 : -16777216;
    }

    public final void applyTheme(Activity activity) {
        ThemeHelper.applyThemes(activity, ResourceIds.Style.PreferencesTheme, ResourceIds.Style.DarkModePreferences, darkMode);
        // Only devices before Honeycomb request window feature 1 here.
        if (!Util.isHoneycombOrLater()) {
            activity.requestWindowFeature(1);
        }
    }

    public final void applyActionBarStyle(Activity activity) {
        // Settings, SearchMessagesActivity and PickContactsActivity get false for the second
        // argument and true for the last; every other activity gets true and false.
        new ActionBarController(activity).setupActionBar(actionBarColor, !(activity instanceof Settings) && !(activity instanceof SearchMessagesActivity) && !(activity instanceof PickContactsActivity) ? true : false, ResourceIds.LayoutResources.common_actionbar, (activity instanceof Settings) || (activity instanceof SearchMessagesActivity) || (activity instanceof PickContactsActivity));
    }

    public final void addListener(ThemeListener themeListener) {
        synchronized (this.listeners) {
            Iterator<WeakReference<ThemeListener>> weakReferenceIterator = this.listeners.iterator();
            while (weakReferenceIterator.hasNext()) {
                // Compared by identity, so adding the same listener twice keeps one entry; cleared
                // references are left for notifyThemeChanged to prune.
                if (weakReferenceIterator.next().get() == themeListener) {
                    return;
                }
            }
            this.listeners.add(WeakReferenceUtil.weakRef(themeListener));
        }
    }

    /**
     * Tells every live listener that the theme changed, on the handler's thread (the main thread,
     * where TorneNix makes this object). Cleared references are pruned on the way.
     */
    public final void notifyThemeChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ThemeListener> live = new ArrayList<>();
                synchronized (listeners) {
                    Iterator<WeakReference<ThemeListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ThemeListener listener = iterator.next().get();
                        if (listener == null) {
                            iterator.remove();
                        } else {
                            live.add(listener);
                        }
                    }
                }
                for (ThemeListener listener : live) {
                    listener.onThemeChanged();
                }
            }
        });
    }
}
