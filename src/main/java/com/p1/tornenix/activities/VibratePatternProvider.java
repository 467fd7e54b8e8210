/*
 * Supplies the custom values for a value selection from the vibration pattern held by the shared
 * NotificationChannelSettings instance, read again on every call.
 */
package com.p1.tornenix.activities;

import com.p1.tornenix.system.notification.NotificationChannelSettings;

final class VibratePatternProvider implements ValueSelectionHandler.CustomValuesProvider {
final NotificationsSettings activity;
VibratePatternProvider(NotificationsSettings activity) {
  this.activity = activity;
}


/**
 * Returns the vibration pattern currently held in channel settings.
 */
@Override
public final long[] getCustomValues() {
    return NotificationChannelSettings.getInstance().getVibrationPattern();
}

}
