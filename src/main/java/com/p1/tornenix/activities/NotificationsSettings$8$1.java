package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Queued on the activity handler after a privacy change.
 */
final class NotificationsSettings$8$1 implements Runnable {
final NotificationsSettings$8 parent;
NotificationsSettings$8$1(NotificationsSettings$8 idContainer) {
  this.parent = idContainer;
}

@Override
public final void run() {
    MessageNotifier.restartSmsService(parent.activity);
}

}
