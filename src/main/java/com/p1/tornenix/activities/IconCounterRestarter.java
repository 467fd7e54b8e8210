/*
 * Runnable that restarts the SMS service through MessageNotifier, using the settings activity
 * reached through its parent listener.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.MessageNotifier;

/**
 * Queued on the activity handler after the counter checkbox changes.
 */
final class IconCounterRestarter implements Runnable {

    final IconCounterChangeListener parent;
    IconCounterRestarter(IconCounterChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        MessageNotifier.restartSmsService(parent.activity);
    }
}
