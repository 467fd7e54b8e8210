/*
 * Lazily creates one shared holder for the platform CookieSyncManager, using the context of the
 * first call; later calls ignore their context. If createInstance throws SQLiteException, the
 * holder is kept with a null cookieSyncManager and is never retried, so callers must check that
 * field.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.webkit.CookieSyncManager;

public class CookieSyncHelper {
    private static CookieSyncHelper instance;
    public CookieSyncManager cookieSyncManager;

    private CookieSyncHelper() {
    }

    public static synchronized CookieSyncHelper getInstance(Context context) {
        CookieSyncHelper cookieSyncHelper;
        synchronized (CookieSyncHelper.class) {
            if (instance == null) {
                instance = new CookieSyncHelper();
                try {
                    CookieSyncManager.createInstance(context);
                    instance.cookieSyncManager = CookieSyncManager.getInstance();
                } catch (SQLiteException e) {
                }
            }
            cookieSyncHelper = instance;
        }
        return cookieSyncHelper;
    }
}
