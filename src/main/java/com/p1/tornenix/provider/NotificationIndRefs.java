/*
 * Holds the provider URI for NotificationInd reference rows, with no columns beyond those from
 * BaseColumns.
 */
package com.p1.tornenix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Stores references for NotificationInd MMS messages.
 */
public final class NotificationIndRefs implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/notificationIndRef");
}
