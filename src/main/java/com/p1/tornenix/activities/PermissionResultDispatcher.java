/*
 * Keeps permission-result listeners through weak references and forwards each permission request
 * result to those still reachable. Adding and dispatching both walk the same reference list and
 * prune entries whose listener has been garbage collected, so the list shrinks as listeners go
 * away.
 */
package com.p1.tornenix.activities;

import android.support.annotation.NonNull;

import com.tornenix.util.Callback;
import com.tornenix.util.WeakList;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class PermissionResultDispatcher {

    public interface PermissionResultListener {
        void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Holds only weak references, so registering does not keep a listener alive; callers must keep
     * their own strong reference or the listener quietly stops receiving results.
     */
    private final WeakList<PermissionResultListener> listeners = new WeakList<PermissionResultListener>();
    
    public final void addListener(PermissionResultListener listener) {
        WeakList<PermissionResultListener> listeners = this.listeners;
        Iterator<WeakReference<PermissionResultListener>> iterator = listeners.references.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            Object registered = iterator.next().get();
            if (registered == null) {
                // drop listeners that have been garbage collected
                iterator.remove();
                continue;
            }
            // The whole list is walked even after a match so every cleared reference is pruned in
            // one pass; the same instance added twice keeps one entry, matched by identity, not
            // equals().
            found = registered == listener ? true : found;
        }
        if (!found) {
            listeners.references.add(WeakReferenceUtil.newReference(listener));
        }
    }
    
    public interface ListenerAction {
        void apply(PermissionResultListener listener);
    }
    
    /**
     * Passes a permission request result on to every registered listener still alive.
     */
    public final void dispatchPermissionResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        WeakList<PermissionResultListener> listeners = this.listeners;
        // The callback captures the request code, permissions and grant results and is applied to
        // each live listener below.
        Callback callback = new Callback() {
            @Override
            public void onValue(Object value) {
                ((PermissionResultListener) value).onRequestPermissionsResult2(requestCode, permissions, grantResults);
            }
        };
        Iterator<WeakReference<PermissionResultListener>> iterator = listeners.references.iterator();
        while (iterator.hasNext()) {
            // get() is read once into a local, so a listener collected after the null check cannot
            // turn the call into a call on null.
            Object registered = iterator.next().get();
            if (registered == null) {
                iterator.remove();
                continue;
            }
            // Listeners run synchronously on the caller's thread; an exception from one ends the
            // loop, so the rest are not called.
            callback.onValue(registered);
        }
    }
    
}
