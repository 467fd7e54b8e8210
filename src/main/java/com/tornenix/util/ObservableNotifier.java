/*
 * Observable whose notifyObservers marks itself changed first, so every call reaches the
 * observers.
 */
package com.tornenix.util;

import java.util.Observable;

public final class ObservableNotifier extends Observable {
    @Override
    public final void notifyObservers(Object obj) {
        setChanged();
        super.notifyObservers(obj);
    }
}
