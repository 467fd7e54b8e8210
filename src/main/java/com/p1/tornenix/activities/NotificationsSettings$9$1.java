package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Runs on the thread started by the test button.
 */
final class NotificationsSettings$9$1 implements Runnable {
final NotificationsSettings$9 parent;

NotificationsSettings$9$1(NotificationsSettings$9 id) {
  this.parent = id;
}

@Override
public final void run() {
    MessageNotifier.showTestNotification(parent.activity);
}

}
