package com.p1.tornenix.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.activities.quickreply.QuickReply;
import com.p1.tornenix.sms.SmsDataManager;
import com.tornenix.R;
import com.tornenix.TorneNix;

import java.util.ArrayList;

/**
 * The launcher-icon widget: the app's icon with the number of unread messages on a badge (none
 * while there are none). A tap opens the newest unread message in quick reply, or else the app.
 */
public class IconWidgetProvider extends AppWidgetProvider {

    /**
     * Shows the current unread count on every icon widget; SmsDataManager calls it after the
     * unread messages were read again.
     */
    public static void refresh(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, IconWidgetProvider.class));
        if (widgetIds.length > 0) {
            manager.updateAppWidget(widgetIds, createViews(context));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, createViews(context));
    }

    private static RemoteViews createViews(Context context) {
        ArrayList<WidgetInfo> unreadMessages = ((TorneNix) context.getApplicationContext()).getVisibleWidgets();
        int unread = unreadMessages.size();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.chomp_icon_appwidget);
        views.setTextViewText(R.id.unread_badge_counter, Integer.toString(unread));
        views.setViewVisibility(R.id.unread_badge_counter, unread > 0 ? View.VISIBLE : View.GONE);
        Intent tap = MainActivity.createDefaultIntent(context);
        if (unread > 0) {
            // The newest unread message opens in quick reply; no SIM is known here (simId -1).
            WidgetInfo newest = unreadMessages.get(0);
            String address = SmsDataManager.lookupAddress(new SmsDataManager(context).getRecipientIds(newest.threadId));
            tap = QuickReply.createIntent(context, newest.uri, ContentUris.parseId(newest.uri), newest.threadId, address,
                    newest.body, newest.date.getTime(), -1).setAction("com.p1.tornenix.VIEW_QUICK_REPLY_FROM_WIDGET");
        }
        views.setOnClickPendingIntent(R.id.icon_root, PendingIntent.getActivity(context, 0,
                tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
