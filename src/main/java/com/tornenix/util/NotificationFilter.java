/*
 * Tells, per phone number, whether it falls under the notification block settings: below Android O
 * by membership in a stored number set, and from O on by the state of the number's notification
 * channel.
 */
package com.tornenix.util;

import android.app.NotificationChannel;
import android.os.Build;

import com.tornenix.ChompPrefs;
import com.tornenix.PhoneNumberContext;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;

import java.util.HashSet;

/**
 * @see ChompPrefs#getNoNotificationNumbers
 */
public final class NotificationFilter {
	private final HashSet<String> enabledSet;
	private final PhoneNumberContext channelHelper = new PhoneNumberContext();
	
	public NotificationFilter() {
		NotificationChannelSettings settings = NotificationChannelSettings.getInstance();
		// Holds the no-notification numbers on legacy devices, otherwise the disabled channel
		// names; it is filled once per instance, so later setting changes need a new filter.
		this.enabledSet = NotificationChannelSettings.isLegacyDevice() ? ChompPrefs.getNoNotificationNumbers(settings.context) 
											: new HashSet<String>(NotificationChannels.getInstance().getDisabledChannelNames());
	}
	
	public final boolean isNotificationAllowed(String number) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return ChompPrefs.containsNumber(enabledSet, number);
		}
		
		// on Oreo and later the notification channel of the number decides
		NotificationChannels channels = NotificationChannels.getInstance();
		NotificationChannel channel = channels.getOrCreateChannel(PhoneNumbers.formatNumber(number, channelHelper));
		if (channel == channels.getDefaultChannel()) { // we don't block default channel
			channel = null;
		}
		// True only for a non-default channel that is disabled; a number on the default channel is
		// never reported.
		return channel != null && !NotificationChannels.isChannelEnabled(channel);
	}
}
