/*
 * Subclasses the platform notification listener service; every callback override only delegates to
 * the base class, so posted, removed and re-ranked notifications get the default handling.
 */
package com.tornenix.util;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class MyNotificationListener extends NotificationListenerService
{

	@Override
	public void onCreate()
	{
		super.onCreate();
	}


	/**
	 * The ranking map is passed through to the base class unchanged.
	 */
	@Override
	public void onNotificationPosted(StatusBarNotification sbn, RankingMap ranking)
	{
		super.onNotificationPosted(sbn, ranking);
	}


	@Override
	public void onNotificationRemoved(StatusBarNotification sbn, RankingMap ranking)
	{
		super.onNotificationRemoved(sbn, ranking);
	}


	@Override
	public void onNotificationRankingUpdate(RankingMap ranking)
	{
		super.onNotificationRankingUpdate(ranking);
	}

}
