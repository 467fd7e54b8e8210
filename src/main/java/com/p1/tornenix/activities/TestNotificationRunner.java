/*
 * Hands the settings activity, taken from the listener that created this runner, to
 * MessageNotifier.showTestNotification.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Runs on the thread started by the test button.
 */
final class TestNotificationRunner implements Runnable {
final TestNotificationClickListener parent;

TestNotificationRunner(TestNotificationClickListener parent) {
  this.parent = parent;
}

@Override
public final void run() {
    MessageNotifier.showTestNotification(parent.activity);
}

}
