package com.p1.tornenix.system.cursor;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.sms.SmsManagerAccessor;

/**
 * The phone's MMS messages. Their address and text are not in the message row: MmsUtils reads
 * them from the message's addr and part rows.
 */
public final class MmsCursor extends ExtendedMessageCursor {

    private static final String[] PROJECTION = {
        Telephony.Mms._ID, Telephony.Mms.THREAD_ID, Telephony.Mms.DATE, Telephony.Mms.MESSAGE_BOX,
        Telephony.Mms.SUBJECT, Telephony.Mms.MESSAGE_TYPE, Telephony.Mms.TRANSACTION_ID };
    private static final int DATE = 2;
    private static final int MESSAGE_BOX = 3;
    private static final int SUBJECT = 4;
    /** Column of the PDU type (m_type): 130 a notification still to download, 132 a retrieved message. */
    public static final int messageType = 5;
    /** Column of the transaction id (tr_id), which the download of a notification needs. */
    public static final int transactionId = 6;

    private final Context context;

    private MmsCursor(Cursor cursor, int subscriptionColumn, Context context) {
        super(cursor, Telephony.Mms.CONTENT_URI, subscriptionColumn);
        this.context = context;
    }

    /**
     * The unread MMS messages, newest first; null when the store cannot be read.
     */
    public static MmsCursor queryRecent(Context context) {
        String[] projection = SmsManagerAccessor.getInstance("carrier").addColumns(PROJECTION);
        Cursor cursor = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, projection,
                Telephony.Mms.READ + " = 0", null, Telephony.Mms.DATE + " DESC");
        if (cursor == null) {
            return null;
        }
        return new MmsCursor(cursor, projection.length > PROJECTION.length ? PROJECTION.length : -1, context);
    }

    /**
     * The sender, as MmsUtils reads it: the hidden-sender text when the message has no From
     * address.
     */
    @Override
    public String getAddress() {
        return MmsUtils.getSenderAddress(context, getMessageUri());
    }

    /**
     * The message's text, as MmsUtils reads it; null when it has none (for example a notification
     * not yet downloaded).
     */
    @Override
    public String getBody() {
        return MmsUtils.getMessageText(context, getMessageUri(), false);
    }

    /**
     * The MMS store keeps seconds.
     */
    @Override
    public Long getDate() {
        return getLong(DATE) * 1000L;
    }

    @Override
    public int getMessageBox() {
        return getInt(MESSAGE_BOX);
    }

    @Override
    public String getSubject() {
        return getString(SUBJECT);
    }
}
