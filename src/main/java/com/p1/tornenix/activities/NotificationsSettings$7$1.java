package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Queued on the activity handler after the counter checkbox changes.
 */
final class NotificationsSettings$7$1 implements Runnable {

    final NotificationsSettings$7 parent;
    NotificationsSettings$7$1(NotificationsSettings$7 idContainer) {
        this.parent = idContainer;
    }

    @Override
    public final void run() {
        MessageNotifier.restartSmsService(parent.activity);
    }
}
