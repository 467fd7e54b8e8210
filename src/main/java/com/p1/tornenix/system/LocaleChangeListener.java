/*
 * Broadcast receiver that turns the system locale change into an event posted on the object
 * returned by TorneNix.getAnalytics(), so subscribers there react without registering receivers of
 * their own.
 */
package com.p1.tornenix.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornenix.TorneNix;

/**
 * Receives android.intent.action.LOCALE_CHANGED and posts a LocaleChangedEvent on the app's event
 * bus, so that texts made in the old language (the notification channel names) are made again.
 */
public class LocaleChangeListener extends BroadcastReceiver {

    public static final class LocaleChangedEvent {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check ignores any other intent delivered to this receiver.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            TorneNix.getAnalytics().post(new LocaleChangedEvent());
        }
    }
}
