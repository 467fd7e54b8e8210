package com.tornenix;

import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A registry of weakly referenced listeners that are told when they become visible or hidden.
 */
public final class ListenerRegistry {
    static ListenerRegistry instance;
    
    public static synchronized ListenerRegistry getInstance() {
        return instance;
    }
    
    public interface RegistryListener {
        public void onVisible();
        public void onHidden();
    }
    
    public final ArrayList<WeakReference<RegistryListener>> listeners = new ArrayList<WeakReference<RegistryListener>>();
    ListenerRegistry() {
    }
    
    /**
     * Dead references met during the scan are pruned, and the same listener object is added only
     * once.
     */
    public final void addListener(RegistryListener listener) {
        synchronized (listeners) {
            boolean contained = false;
            for (Iterator<WeakReference<RegistryListener>> iterator = listeners.iterator();
                    iterator.hasNext();) {
                RegistryListener registeredListener = iterator.next().get();
                if (registeredListener == null) {
                    iterator.remove();
                }
                else if (registeredListener == listener) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                // Held weakly, so registering a listener does not keep it alive.
                listeners.add(WeakReferenceUtil.weakRef(listener));
            }
        }
    }
    
    /**
     * The system needs memory back (UI hidden, or low memory before API 14): every live listener
     * is told, through onVisible, to drop what it caches.
     */
    public final void onSystemWantsMemoryFreed() {
        forEachListener(new MemoryWantedVisitor(this));
    }

    /**
     * The system advises freeing memory (moderate trim level); listeners are told the same way.
     */
    public final void onSystemAdvisesMemoryFreed() {
        forEachListener(new MemoryAdvisedVisitor(this));
    }

    interface ListenerVisitor {
        void onNotify(RegistryListener listener);
    }

    /**
     * Calls the visitor for each live listener while holding the registry lock,
     * dropping references whose listeners have been collected.
     */
    void forEachListener(ListenerVisitor visitor) {
        // A visitor must not add listeners, because changing the list during this iteration makes
        // the iterator throw ConcurrentModificationException.
        synchronized (listeners) {
            for (Iterator<WeakReference<RegistryListener>> iterator = listeners.iterator();
                    iterator.hasNext();) {
                RegistryListener registeredListener = iterator.next().get();
                if (registeredListener == null) {
                    iterator.remove();
                }
                else {
                    visitor.onNotify(registeredListener);
                }
            }
        }
    }
}
