package com.p1.tornenix.system.cursor;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.p1.tornenix.sms.SmsManagerAccessor;

/**
 * The phone's SMS messages.
 */
public final class SmsCursor extends ExtendedMessageCursor {

    private static final String[] PROJECTION = {
        Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.DATE, Telephony.Sms.TYPE,
        Telephony.Sms.SUBJECT, Telephony.Sms.ADDRESS, Telephony.Sms.BODY };
    private static final int DATE = 2;
    private static final int TYPE = 3;
    private static final int SUBJECT = 4;
    private static final int ADDRESS = 5;
    private static final int BODY = 6;

    private SmsCursor(Cursor cursor, int subscriptionColumn) {
        super(cursor, Telephony.Sms.CONTENT_URI, subscriptionColumn);
    }

    /**
     * The unread SMS messages, newest first; null when the store cannot be read.
     */
    public static SmsCursor queryRecent(Context context) {
        String[] projection = SmsManagerAccessor.getInstance("carrier").addColumns(PROJECTION);
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, projection,
                Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC");
        if (cursor == null) {
            return null;
        }
        return new SmsCursor(cursor, projection.length > PROJECTION.length ? PROJECTION.length : -1);
    }

    @Override
    public String getAddress() {
        return getString(ADDRESS);
    }

    @Override
    public String getBody() {
        return getString(BODY);
    }

    @Override
    public Long getDate() {
        return getLong(DATE);
    }

    @Override
    public int getMessageBox() {
        return getInt(TYPE);
    }

    @Override
    public String getSubject() {
        return getString(SUBJECT);
    }
}
