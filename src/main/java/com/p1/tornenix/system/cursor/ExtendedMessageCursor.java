package com.p1.tornenix.system.cursor;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

/**
 * A cursor over messages of one of the phone's message tables (SMS or MMS) that reads each
 * message's fields whatever the table: the subclass fixes the projection, with the message id
 * first and the thread id second, and the SIM column, if the phone has one, last.
 */
public abstract class ExtendedMessageCursor extends CursorWrapper {

    static final int ID = 0;
    static final int THREAD_ID = 1;

    private final Uri contentUri;
    private final int subscriptionColumn;

    /**
     * @param contentUri the table's Uri, to which a message's id is appended
     * @param subscriptionColumn the index of the SIM column, or -1 when there is none
     */
    ExtendedMessageCursor(Cursor cursor, Uri contentUri, int subscriptionColumn) {
        super(cursor);
        this.contentUri = contentUri;
        this.subscriptionColumn = subscriptionColumn;
    }

    /** The other party: the sender of a received message, the recipient of a sent one. */
    public abstract String getAddress();

    public abstract String getBody();

    /** In milliseconds. */
    public abstract Long getDate();

    /** The message's folder, as Telephony.Sms.MESSAGE_TYPE_* numbers it (1 inbox, 2 sent, ...). */
    public abstract int getMessageBox();

    public abstract String getSubject();

    public final Long getThreadId() {
        return getLong(THREAD_ID);
    }

    public final Uri getMessageUri() {
        return ContentUris.withAppendedId(contentUri, getLong(ID));
    }

    public final Uri getUri() {
        return getMessageUri();
    }

    /** The value of the phone's SIM column, or -1 without one. */
    public final int getSubscriptionId() {
        if (subscriptionColumn == -1 || isNull(subscriptionColumn)) {
            return -1;
        }
        return getInt(subscriptionColumn);
    }
}
