package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Posted to the activity handler, so it runs queued rather than inside the change listener.
 */
final class NotificationsSettings$6$1 implements Runnable {

    final NotificationsSettings$6 parent;

    NotificationsSettings$6$1(NotificationsSettings$6 outer$0) {
        parent = outer$0;
    }

    @Override
    public final void run() {
        MessageNotifier.restartSmsService(parent.activity);
    }
}
