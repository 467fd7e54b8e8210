/*
 * Runnable that restarts the SMS service through MessageNotifier for the settings activity held by
 * its parent NotificationIconChangeListener, when the handler runs it.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Posted to the activity handler, so it runs queued rather than inside the change listener.
 */
final class NotificationIconRestarter implements Runnable {

    final NotificationIconChangeListener parent;

    NotificationIconRestarter(NotificationIconChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        MessageNotifier.restartSmsService(parent.activity);
    }
}
