/*
 * Builds the rows of a message details view from one row of a message cursor plus its MessageItem,
 * appending each row through MessageDetailsDetail.addDetail so the order of calls is the order
 * shown. addMmsDetails loads the stored PDU for an MMS and hands notification indications to
 * addNotificationDetails. addSmsDetails works from cursor columns, the adapter and the
 * scheduled-messages provider. Shared helpers turn addresses into contact-name text, add
 * per-recipient delivery status lines with an icon span, and format timestamps. The cursor must
 * already be positioned on the message's row, since every method reads fixed column indexes.
 */
package com.tornenix.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.android.mms.ui.MessageItem;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.TorneNix;
import com.tornenix.ContactsCache;
import com.tornenix.ResourceIds.Drawable2;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.adapter.MessageAdapter;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.views.MessageDetails;
import com.p1.tornenix.views.MessageDetailsDetail;

import java.util.HashMap;
import java.util.StringTokenizer;

public final class MessageDetailsBuilder
{
    /**
     * Reads column 13 as the PDU message type, column 1 as the message id and column 14 as the box
     * id, so the cursor must use that column layout.
     */
    public static void addMmsDetails(MessageDetails details, Context context, Cursor cursor, MessageItem item)
    {
        int messageType = cursor.getInt(13);
        long msgSize = item.messageSize;
        
        if (messageType == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND)
        {
            // A notification indication is loaded as a NotificationInd rather than the multimedia
            // PDU cast below, so it is handled separately and nothing more is added here.
            addNotificationDetails(details, context, cursor);
            return;
        }

        Resources res = context.getResources();
        TorneNix app = ((TorneNix)context.getApplicationContext());
        ContactsCache contactsCache = app.smsIndex;
        
        long msgId = cursor.getLong(1);
        // The id from column 1 is appended to the MMS content URI; id 42, for example, gives that
        // URI followed by /42.
        Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgId);

        MultimediaMessagePdu msg;
        try
        {
            MmsUtils.logPduParts(context, uri);
            // If loading fails the method returns before adding any row, so the details stay
            // unchanged.
            msg = (MultimediaMessagePdu)PduPersister.getPduPersister(context.getApplicationContext()).load(uri);
        } catch (MmsException e) {
            Log.e("TorneNix", "Failed to load the message: "+ uri, e);
            return;
        }

        MessageDetailsDetail.addDetail(StringIds.message_type_label, StringIds.multimedia_message, details, context);
        
        if (msg instanceof RetrieveConf) {
            // A sender is read only from received PDUs; an empty sender is replaced by the
            // hidden-sender text instead of a blank row.
            String from = getEncodedAddress(((RetrieveConf)msg).getFrom());
            if (!TextUtils.isEmpty(from)) {
                from = formatAddress(contactsCache, from);
            } else {
                from = res.getString(StringIds.hidden_sender_address);
            }
            MessageDetailsDetail.addDetail(StringIds.from_label, from, details, context);
        }

        // To address
        EncodedStringValue[] to = msg.getTo();
        if (to != null) {
            // concat joins all recipients into one ';'-separated string, which addRecipientDetails
            // splits again so each recipient gets its own row.
            addRecipientDetails(EncodedStringValue.concat(to), details, StringIds.to_address_label, contactsCache, item, context);
        } else {
            Log.w("TorneNix", "recipient list is empty!");
        }
        
        // Cc addresses
        EncodedStringValue[] cc = null;
        // Other PDU types leave cc null and add no Cc row.
        if (msg instanceof SendReq) {
            cc = ((SendReq)msg).getCc();
        } else if (msg instanceof RetrieveConf) {
            cc = ((RetrieveConf)msg).getCc();
        }
        if (cc != null)
        {
            addRecipientDetails(EncodedStringValue.concat(cc), details, StringIds.cc_address_label, contactsCache, item, context);
        }
        
        // Bcc addresses
        // Can only be a send message
        if (msg instanceof SendReq)
        {
            EncodedStringValue[] bcc = ((SendReq)msg).getBcc();
            // Bcc is read only from a send request, and an empty array adds no row.
            if (bcc != null && bcc.length > 0)
            {
                addRecipientDetails(EncodedStringValue.concat(bcc), details, StringIds.bcc_label, contactsCache, item, context);
            }
        }
        
        // Drafts are labelled saved and the inbox received; every other box falls through to sent.
        int boxId = cursor.getInt(14);
        int labelKey;
        if (boxId == Telephony.Mms.MESSAGE_BOX_DRAFTS)
        {
            labelKey = StringIds.saved_label;
        }
        else if (boxId == Telephony.Mms.MESSAGE_BOX_INBOX)
        {
            labelKey = StringIds.received_label;
        }
        else
        {
            labelKey = StringIds.sent_label;
        }
        // The PDU date is in seconds, so it is scaled by 1000 to milliseconds before formatting.
        String formattedDate = formatDate(context, msg.getDate() * 1000L, true);
        MessageDetailsDetail.addDetail(labelKey, formattedDate, details, context);
        
        int priorityId = msg.getPriority();
        String priority;
        // Any priority value other than low or high is shown as normal.
        switch (priorityId) {
            case PduHeaders.PRIORITY_LOW:
                priority = res.getString(StringIds.priority_low);
                break;
            case PduHeaders.PRIORITY_HIGH:
                priority = res.getString(StringIds.priority_high);
                break;
            case PduHeaders.PRIORITY_NORMAL:
            default:
                priority = res.getString(StringIds.priority_normal);
                break;
        }
        MessageDetailsDetail.addDetail(StringIds.priority_label, priority, details, context);
        
        // Rounds up to whole thousands of bytes: 1500 gives 1499/1000+1 = 2 KB and 1000 gives 1
        // KB; since Java division truncates toward zero, a size of 0 also shows as 1 KB.
        MessageDetailsDetail.addDetail(StringIds.message_size_label2, String.valueOf((msgSize - 1) / 1000 + 1) + " KB", details, context);
    }
    
    public static void addNotificationDetails(MessageDetails details, Context context, Cursor cursor)
    {
        Resources res = context.getResources();
        long msgId = cursor.getLong(1);
        Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgId);
        NotificationInd msg;
        
        try {
            msg = (NotificationInd)PduPersister.getPduPersister(context.getApplicationContext()).load(uri);
        } catch (MmsException e) {
            Log.e("TorneNix", "Failed to load the message: "+ uri, e);
            return;
        }

        MessageDetailsDetail.addDetail(StringIds.message_type_label, StringIds.multimedia_notification, details, context);

        // From
        String from = getEncodedAddress(msg.getFrom());
        if (TextUtils.isEmpty(from)) {
            from = res.getString(StringIds.hidden_sender_address);
        }
        // The sender here is shown as stored, with no contact-name lookup; the expiry that follows
        // is in seconds and is scaled to milliseconds before formatting.
        MessageDetailsDetail.addDetail(StringIds.from_label, from, details, context);

        // Expiry date
        long date = msg.getExpiry() * 1000L;

        // Expires on
        MessageDetailsDetail.addDetail(StringIds.expire_on, formatDate(context, date, true), details, context);

        // Message class
        MessageDetailsDetail.addDetail(StringIds.message_class_label, new String(msg.getMessageClass()), details, context);
        
        // Message size
        String messageSize = String.valueOf((msg.getMessageSize() + 1023) / 1024);
        // The size above rounds up to units of 1024 bytes: 1025 bytes gives (1025+1023)/1024 = 2
        // and 0 gives 0; the kilobyte string is appended directly after the number.
        String bytes = context.getString(StringIds.kilobyte);
        MessageDetailsDetail.addDetail(StringIds.message_size_label2, messageSize + bytes, details, context);
    }

    public static void addSmsDetails(MessageDetails details, Context context, Cursor cursor, MessageItem item, MessageAdapter adapter)
    {
        context.getResources();
        
        // Column 7 holds the SMS type, which decides the address label, whether delivery status is
        // shown and which date label is used.
        int type = cursor.getInt(7);
        // Messages the adapter reports as locked get the scheduled label; the same check later
        // picks the created label and adds the schedule rows.
        if (adapter.isSmsLocked(cursor))
        {
            MessageDetailsDetail.addDetail(StringIds.message_type_label, StringIds.scheduled_text_message, details, context);
        }
        else
        {
            MessageDetailsDetail.addDetail(StringIds.message_type_label, StringIds.text_message, details, context);
        }
        
        TorneNix app = ((TorneNix)context.getApplicationContext());
        ContactsCache contactsCache = app.smsIndex;
        
        int labelKey;
        boolean alwaysCc;

        // Sent or queued messages are labelled To and may show delivery status; everything else is
        // labelled From with no status.
        if (SmsMessages.isSentOrQueuedType(type)) {
            labelKey = StringIds.to_address_label;
            alwaysCc = true;
        } else {
            labelKey = StringIds.from_label;
            alwaysCc = false;
        }
        
        // Address
        String address;
        // Type 21 lists every conversation recipient on its own line, bypassing contact-name
        // formatting.
        if (type == 21)
        {
            // List every recipient of the conversation, one per line.
            address = RecipientList.fromConversation(cursor.getLong(2), context).joinWithSeparator("\n");
        }
        else
        {
            // Column 3 is the stored address and column 2 the thread id; the conversation
            // recipients matter only when the address equals the group literal checked in
            // formatRecipients.
            address = formatRecipients(contactsCache, cursor.getString(3), RecipientList.fromConversation(cursor.getLong(2), context));
        }
        
        SpannableStringBuilder formattedToAddress = new SpannableStringBuilder(address);
        // The item's simId is used as the delivery status code, and DeliveryIndicator maps it to
        // an icon resource.
        if (alwaysCc && item.hasSimId)
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int deliveryStatus = item.simId;
            telephonyManager.getPhoneType();
            int errorIcon = DeliveryIndicator.getDeliveryIndicator(deliveryStatus);
            
            int textId;
            // The icon decides the text: failed and pending icons get their own text, and any
            // other icon reads as received.
            if (errorIcon == Drawable2.delivery_failed_indicator)
            {
                textId = StringIds.delivery_status_failed;
            }
            else if (errorIcon == Drawable2.delivery_pending_indicator)
            {
                textId = StringIds.delivery_status_pending;
            }
            else
            {
                textId = StringIds.delivery_status_received;
            }
            
            // No status line is added when DeliveryIndicator returns -1; otherwise the line is a
            // newline, the status text, a space and the icon as an image span.
            if (errorIcon != -1 && textId != -1)
            {
                formattedToAddress.append("\n");
                formattedToAddress.append(context.getString(textId));
                formattedToAddress.append(" ");
                TextHelper.appendImageSpan(context, errorIcon, formattedToAddress);
            }
        }
        
        MessageDetailsDetail.addDetail(labelKey, formattedToAddress, details, context);
        
        // Sim card
        SmsManagerAccessor smsManagerAccessor = SmsManagerAccessor.getInstance("carrier");
        // The SIM row needs a SIM column name from the accessor, that column in this cursor and a
        // non-null value; if any is missing the row is skipped.
        if (smsManagerAccessor.getSimColumnName() != null)
        {
            int carrierColIndex = cursor.getColumnIndex(smsManagerAccessor.getSimColumnName());
            if (carrierColIndex != -1)
            {
                if (!cursor.isNull(carrierColIndex))
                {
                    int carrierKey = cursor.getInt(carrierColIndex);
                    int labelId;
                    // A stored value of 1 is shown as the second SIM and any other value as the
                    // first.
                    if (carrierKey == 1) {
                        labelId = StringIds.sim2;
                    } else {
                        labelId = StringIds.sim1;
                    }
                    
                    // The label is From for resendable items and To otherwise.
                    MessageDetailsDetail.addDetail(item.isResendable() ? StringIds.from_label : StringIds.to_address_label, context.getString(labelId), details, context);
                }
            }
        }
        
        long sentDate;
        boolean showYear;
        
        sentDate = SmsMessages.getDateSent(context, item.uri);
        showYear = true;
        
        // The separate sent date is shown only for received messages, and only when getDateSent
        // returned neither -1 nor 0.
        if (type == Telephony.Sms.MESSAGE_TYPE_INBOX && sentDate != -1 && sentDate != 0) {
            MessageDetailsDetail.addDetail(StringIds.sent_label, formatDate(context, sentDate, showYear), details, context);
        }
        
        // The main date label follows the type again: drafts saved, inbox received, scheduled
        // messages created, everything else sent.
        if (type == Telephony.Sms.MESSAGE_TYPE_DRAFT) {
            labelKey = StringIds.saved_label;
        } else if (type == Telephony.Sms.MESSAGE_TYPE_INBOX) {
            labelKey = StringIds.received_label;
        } else if (adapter.isSmsLocked(cursor)) {
            labelKey = StringIds.created_label;
        } else {
            labelKey = StringIds.sent_label;
        }
        
        sentDate = adapter.getDate(cursor);
        showYear = true;
        
        MessageDetailsDetail.addDetail(labelKey, formatDate(context, sentDate, showYear), details, context);
        
        // If this is a scheduled message then show when it is scheduled for
        if (adapter.isSmsLocked(cursor))
        {
            // Looks up the scheduled row by the id in column 1; a null cursor or an empty result
            // adds no schedule rows.
            Cursor rowCursor = context.getContentResolver().
                query(ScheduledMessages.msgUri(cursor.getLong(1)),
                    null, null, null, null);
            if (rowCursor != null)
            {
                try
                {
                    if (rowCursor.moveToFirst())
                    {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the row lacks
                        // the datetime or repeat column; the finally block still closes the
                        // cursor.
                        int columnIndex = rowCursor.getColumnIndexOrThrow("datetime");
                        long scheduledTime = rowCursor.getLong(columnIndex);
                        MessageDetailsDetail.addDetail(context.getString(StringIds.scheduled_for), formatDate(context, scheduledTime, true), details, context);
                        
                        int columnIndex2 = rowCursor.getColumnIndexOrThrow("repeat");
                        int repetition = rowCursor.getInt(columnIndex2);
                        MessageDetailsDetail.addDetail(context.getString(StringIds.repeat), ScheduledMessages.repeatLabel(context, repetition), details, context);
                    }
                }
                finally
                {
                    Util.closeQuietly(rowCursor);
                }
            }
        }
        
        // Debug builds add three raw diagnostic rows after all the normal ones.
        if (TorneNix.debugBuild)
        {
            // For debugging add the thread id here.
            MessageDetailsDetail.addDetail("Thread ID", "" + item.timestamp, details, context);
            MessageDetailsDetail.addDetail("Code Points", TextHelper.hexCodePoints(item.body), details, context);
            MessageDetailsDetail.addDetail("Delivery Status", Integer.toString(item.simId), details, context);
        }
    }

    /**
     * A null encoded value gives an empty string, which callers replace with the hidden-sender
     * text.
     */
    private static String getEncodedAddress(EncodedStringValue encodedAddress) {
        String address = "";
        if (encodedAddress != null) {
            address = encodedAddress.getString();
        }
        return address;
    }

    private static String formatAddress(ContactsCache contactsCache, String address)
    {
        // Passing no recipient list means the group branch is never taken, so one address gives
        // one formatted entry.
        return formatRecipients(contactsCache, address, null);
    }

    private static String formatRecipients(ContactsCache contactsCache, String address, RecipientList recipients)
    {
        StringBuilder formattedAddress = new StringBuilder(200);
        // Only the group literal with a recipient list expands to its members, each looked up in
        // the contacts cache; two members give two entries separated by a comma and newline.
        if ("tfgroup".equals(address) && recipients != null)
        {
            // A group address: list each of its members.
            boolean firstAddress = true;
            for (String recipient : recipients.getNumbers())
            {
                if (!firstAddress)
                {
                    formattedAddress.append(",\n");
                }
                firstAddress = false;
                
                String displayName = contactsCache.getDisplayName(recipient);
                appendAddress(displayName, recipient, formattedAddress);
            }
        }
        else
        {
            // This is the normal case.
            String displayName = contactsCache.getDisplayName(address);
            appendAddress(displayName, address, formattedAddress);
        }
        
        return formattedAddress.toString();
    }

    private static StringBuilder appendAddress(String displayName, String address, StringBuilder formattedAddress)
    {
        // A display name is used only when it is non-empty and differs from the address, giving
        // "Name (address)"; otherwise the bare address is written.
        if (!TextUtils.isEmpty(displayName) && !displayName.equals(address))
        {
            // For this one literal address only the display name is shown, without the address in
            // brackets.
            if ("+9999999998".equals(address))
            {
                formattedAddress.append(displayName);
            }
            else
            {
                formattedAddress.append(displayName).append(" (").append(address).append(")");
            }
        }
        else
        {
            formattedAddress.append(address);
        }
        // Returns the same builder it was given, so calls can be chained.
        return formattedAddress;
    }

    /**
     * Splits up the list of recipients into individual recipients and adds these
     * to the details dialog.
     * @param addresses The list of recipients seperated by ';':
     * @param details The details box to add it to.
     * @param labelId The string Id to use for the label.
     */
    private static void addRecipientDetails(String addresses, MessageDetails details, int labelId, ContactsCache contactsCache, MessageItem item, Context context)
    {
        // StringTokenizer skips empty tokens, so "a;;b" yields two rows, both under labelId.
        StringTokenizer t = new StringTokenizer(addresses, ";", false /* do not return tokens */);
        while (t.hasMoreTokens()) {
            String address = t.nextToken();
            SpannableStringBuilder formattedAddress = new SpannableStringBuilder(formatAddress(contactsCache, address));
            // Status lines are added only when a delivery report was requested and the item's type
            // is not the inbox.
            if (item.deliveryReportRequested && item.type != Telephony.Mms.MESSAGE_BOX_INBOX)
            {
                HashMap<String, MessageItem.MmsStatusInfo> deliveryStatusMap = item.deliveryStatusMap;
                formattedAddress.append("\n");
                // The status map is keyed by the recipient's display name from the contacts cache,
                // so the lookup uses that name rather than the raw address.
                MessageItem.MmsStatusInfo statusInfo = deliveryStatusMap.get(contactsCache.getDisplayName(address));
                
                int errorIcon;
                int textId;
                // Status 129 and 134 read as received, 0 as pending, and any other value as
                // failed; each case sets both the icon and its text.
                switch (statusInfo.deliveryStatus)
                {
                    case 129:
                    case 134:
                        errorIcon = Drawable2.delivery_complete_indicator;
                        textId = StringIds.delivery_status_received;
                        break;
                    case 0:
                        errorIcon = Drawable2.delivery_pending_indicator;
                        textId = StringIds.delivery_status_pending;
                        break;
                    default:
                        errorIcon = Drawable2.delivery_failed_indicator;
                        textId = StringIds.delivery_status_failed;
                        break;
                }
                
                formattedAddress.append(context.getString(textId));
                formattedAddress.append(" ");
                TextHelper.appendImageSpan(context, errorIcon, formattedAddress);
            }
            MessageDetailsDetail.addDetail(labelId, formattedAddress, details, context);
        }
    }

    private static String formatDate(Context context, long dateInMillis, boolean fullFormat)
    {
        // Time is set from milliseconds in the default timezone, so the year and day comparisons
        // below use local calendar days.
        Time date = new Time();
        date.set(dateInMillis);

        Time now = new Time();
        now.setToNow();

        // Abbreviated names, capitalised AM/PM and no noon or midnight words apply to every
        // result.
        int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;

        // Because date and time are both added after this comparison, in effect it decides only
        // the year: a timestamp from last year shows date, time and year, while one from earlier
        // today shows date and time.
        if (date.year != now.year) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (date.yearDay != now.yearDay) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }

        // Date and time are always shown.
        flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;

        return DateUtils.formatDateTime(context, dateInMillis, flags);
    }
}
