/*
 * Registers activity windows with a view server object when AppConfig.viewServerEnabled is set.
 * getInstance lazily starts the server on the shared static instance. addWindow, removeWindow and
 * setFocusedWindow then update that server's fields under its write locks and call back into it;
 * while viewServer is null, all three do nothing.
 */
package com.p1.tornenix.system;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tornenix.AppConfig;

import java.io.IOException;

public final class ViewServerHelper {

    public static ViewServerHelper instance;

    private com.android.a.a.a_2 viewServer;
    private final Context context;

    /**
     * Starts the server if needed, then returns the shared instance, so instance must be assigned
     * before the first call.
     */
    public static synchronized ViewServerHelper getInstance() {
        instance.startServer();
        return instance;
    }

    public ViewServerHelper(Context context) {
        this.context = context;
    }

    public final void addWindow(Activity activity) {
        if (viewServer != null) {
            com.android.a.a.a_2 server = viewServer;
            String title = activity.getTitle().toString();
            // Example: the title "Inbox" on class com.x.Main gives "Inbox(com.x.Main)"; an empty
            // title gives the canonical class name, then "/0x", then the identity hash code.
            String windowName = TextUtils.isEmpty(title)
                    ? activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity)
                    : title + "(" + activity.getClass().getCanonicalName() + ")";
            View decorView = activity.getWindow().getDecorView();
            // The root view is added to server.b while server.c's write lock is held, and
            // server.c() is called only after the lock is released.
            server.c.writeLock().lock();
            try {
                server.b.put(decorView.getRootView(), windowName);
            } finally {
                server.c.writeLock().unlock();
            }
            server.c();
        }
    }

    public final void removeWindow(Activity activity) {
        if (viewServer != null) {
            com.android.a.a.a_2 server = viewServer;
            View decorView = activity.getWindow().getDecorView();
            server.c.writeLock().lock();
            try {
                server.b.remove(decorView.getRootView());
            } finally {
                server.c.writeLock().unlock();
            }
            server.c();
        }
    }

    public final void setFocusedWindow(Activity activity) {
        if (viewServer != null) {
            com.android.a.a.a_2 server = viewServer;
            View decorView = activity.getWindow().getDecorView();
            server.e.writeLock().lock();
            try {
                // A null decor view clears server.d; each listener in server.a is called after the
                // write lock on e is released.
                server.d = decorView == null ? null : decorView.getRootView();
            } finally {
                server.e.writeLock().unlock();
            }
            for (com.android.a.a.a_2.c_2 listener : server.a) {
                listener.b();
            }
        }
    }

    private synchronized void startServer() {
        // Creates the server at most once, and only when the config flag is on; an IOException
        // from creating the server or calling b() is rethrown unchecked.
        if (AppConfig.viewServerEnabled && viewServer == null) {
            Log.d("TorneNix", this + ": starting view server");
            try {
                viewServer = com.android.a.a.a_2.a();
                viewServer.b();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
