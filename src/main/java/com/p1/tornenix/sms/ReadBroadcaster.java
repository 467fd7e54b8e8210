/*
 * Sends the markAsRead broadcast with its package set to the app itself, so the intent is
 * delivered only to that package's receivers.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;

public final class ReadBroadcaster
{
    public static void sendMarkAsRead(Context context)
    {
        Intent intent = new Intent("com.p1.tornenix.markAsRead");
        intent.setPackage("com.p1.tornenix");
        context.sendBroadcast(intent);
    }
}
