/*
 * Runnable that restarts the SMS service through MessageNotifier for the settings activity reached
 * through its parent privacy listener.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Queued on the activity handler after a privacy change.
 */
final class NotificationPrivacyRestarter implements Runnable {
final NotificationPrivacyChangeListener parent;
NotificationPrivacyRestarter(NotificationPrivacyChangeListener parent) {
  this.parent = parent;
}

@Override
public final void run() {
    MessageNotifier.restartSmsService(parent.activity);
}

}
