package com.p1.tornenix.activities;

import com.p1.tornenix.system.notification.NotificationChannelSettings;

final class NotificationsSettings$4 implements ValueSelectionHandler.CustomValuesProvider {
final NotificationsSettings activity;
NotificationsSettings$4(NotificationsSettings activity) {
  this.activity = activity;
}


/**
 * Returns the vibration pattern currently held in channel settings.
 */
@Override
public final long[] getCustomValues() {
    return NotificationChannelSettings.getInstance().getVibrationPattern2();
}

}
