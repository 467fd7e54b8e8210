package com.p1.tornenix.appwidget;

import android.net.Uri;

import java.util.Date;

/**
 * One unread inbox message as the widgets show it. SmsDataManager builds them from the recent SMS
 * and MMS; TorneNix keeps the list. Two entries are equal when they show the same message, and
 * they sort by date, oldest first.
 */
public final class WidgetInfo implements Comparable<WidgetInfo> {
    public final String name;
    public final String subject;
    public final Date date;
    public final Uri uri;
    public final String body;
    public final long threadId;
    /** PDU message type of an MMS, or -1 for an SMS. */
    public final int messageType;
    /** Transaction id of an MMS, or null for an SMS. */
    public final String transactionId;
    public final int subscriptionId;

    /** An SMS. */
    public WidgetInfo(String name, String subject, Date date, Uri uri, String body, long threadId, int subscriptionId) {
        this(name, subject, date, uri, body, threadId, -1, null, subscriptionId);
    }

    /** An MMS. */
    public WidgetInfo(String name, String subject, Date date, Uri uri, String body, long threadId,
            int messageType, String transactionId, int subscriptionId) {
        this.name = name;
        this.subject = subject;
        this.date = date;
        this.uri = uri;
        this.body = body;
        this.threadId = threadId;
        this.messageType = messageType;
        this.transactionId = transactionId;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public int compareTo(WidgetInfo other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WidgetInfo)) return false;
        WidgetInfo other = (WidgetInfo) obj;
        return uri == null ? other.uri == null : uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
