/*
 * Incoming SMS record built from a delivery intent and turned into Telephony inbox columns.
 * fromIntent either fills fixed test values when debug_simulated is set, or decodes every PDU,
 * joins the bodies and takes the sender and metadata from the first part.
 * getAsContentValuesForInsert then rewrites address to a matching canonical address, resolves the
 * thread id and adds columns that depend on the device and on which columns exist.
 * Carrier-specific extras gathered during decoding are kept in extras and only merged at insert
 * time.
 */
package com.p1.tornenix.sms;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.PhoneNumberContext;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Base64Codec;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Util;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class ReceivedSms
{
    public String address;
    public String body;
    public long date;
    /**
     * Stays -1 only if never assigned; both branches of fromIntent overwrite it.
     */
    public long dateSent = -1;
    public boolean isClass0;
    public boolean isReplace;
    public int protocolId;
    public String serviceCenter;
    public int replyPathPresent;
    /**
     * Carrier-specific columns collected from the received intent, merged into the insert values
     * later.
     */
    private final ContentValues extras = new ContentValues();
    
    private ReceivedSms()
    {
        // Use fromIntent
    }
    
    /**
     * Returns null when the intent has no PDUs or when any single PDU cannot be decoded; a
     * partially decoded multipart message is never returned.
     */
    public static ReceivedSms fromIntent(Intent intent)
    {
        ReceivedSms sms = new ReceivedSms();
        // Simulated path: the debug extras pick an email-style or numeric sender and the class 0
        // and replace flags, with both dates set to now.
        if (intent.getBooleanExtra("debug_simulated", false))
        {
            sms.body = "Hello this is a test";
            sms.address = intent.getBooleanExtra("debug_simulated_email", false) ? "test@email.com" : "+1234";
            sms.isClass0 = intent.getBooleanExtra("debug_class0", false);
            sms.isReplace = intent.getBooleanExtra("debug_replace", false);
            sms.date = System.currentTimeMillis();
            sms.dateSent = System.currentTimeMillis();
            sms.protocolId = 0;
            sms.replyPathPresent = 0;
            sms.serviceCenter = null;
        }
        else
        {
            Object[] pdusObj = (Object[]) intent.getSerializableExtra("pdus");
            String format = intent.getStringExtra("format");
            if (pdusObj == null || pdusObj.length == 0)
            {
                Log.w("TorneNix", "Received messages is null or 0 length");
                sms = null;
            }
            else
            {
                SmsMessage sms2 = null;
                StringBuilder body = new StringBuilder(40);
                // Parts are concatenated in array order to rebuild a multipart body; metadata
                // comes from the first part only.
                for (int i = 0; i < pdusObj.length; i++)
                {
                    byte[] pdu = (byte[]) pdusObj[i];
                    new StringBuilder("Message PDU: ").append(Base64Codec.encode(pdu));
                    SmsMessage currentMessage = sms.createSmsMessage(pdu, format);
                    if (currentMessage == null)
                    {
                        // One undecodable part discards the whole message rather than keeping a
                        // body with a gap.
                        return null;
                    }
                    body.append(currentMessage.getDisplayMessageBody());
                    if (sms2 == null)
                    {
                        sms2 = currentMessage;
                    }
                }
    
                // Can't handle more than 1 original address so just take the origin address of the first message
                // For email messages we should get the email address
                String originAddress = null;
                // sms2 is non-null here because the array has at least one PDU and any null part
                // already returned.
                if (sms2.isEmail())
                {
                    originAddress = sms2.getEmailFrom();
                }
                // Fallback chain for the sender: email sender if it is an email message, else the
                // originating address, else the display address when the originating one is empty.
                if (originAddress == null)
                {
                    originAddress = sms2.getOriginatingAddress();
                    if (TextUtils.isEmpty(originAddress))
                    {
                        originAddress = sms2.getDisplayOriginatingAddress();
                    }
                }
                
                // Form feeds in the body are turned into newlines, e.g. "a\fb" becomes "a\nb".
                String bodyString = body.toString().replace('\f', '\n');
                sms.body = bodyString;
                sms.address = originAddress;
                // Class 0 and replace flags come from the first part, and the debug extras can
                // only turn them on, never off.
                boolean isClass0 = sms2.getMessageClass() == SmsMessage.MessageClass.CLASS_0;
                if (!isClass0)
                {
                    isClass0 = intent.getBooleanExtra("debug_class0", false);
                }
                sms.isClass0 = isClass0;
                boolean isReplace = sms2.isReplace();
                if (!isReplace)
                {
                    isReplace = intent.getBooleanExtra("debug_replace", false);
                }
                sms.isReplace = isReplace;
                // date is the time the device received the message, while dateSent is the
                // timestamp carried in the PDU.
                sms.date = System.currentTimeMillis();
                sms.dateSent = sms2.getTimestampMillis();
                sms.protocolId = sms2.getProtocolIdentifier();
                sms.replyPathPresent = sms2.isReplyPathPresent() ? 1 : 0;
                sms.serviceCenter = sms2.getServiceCenterAddress();
                // The carrier accessor copies extra fields from the intent and first part into
                // extras for use at insert time.
                SmsManagerAccessor.getInstance("carrier").fillInExtraColumnsFromReceivedIntent(intent, sms2, sms.extras);
            }
        }
        return sms;
    }
    
    /**
     * With a non-empty format the two-argument createFromPdu is looked up by reflection; any
     * failure, including a null result, falls through to the format-less factory, which may itself
     * return null.
     */
    private SmsMessage createSmsMessage(byte[] pdu, String format)
    {
        SmsMessage message;
        if (!TextUtils.isEmpty(format))
        {
            try
            {
                Method method = SmsMessage.class.getMethod("createFromPdu", byte[].class, String.class);
                message = (SmsMessage) method.invoke(null, pdu, format);
                if (message == null)
                {
                    // Thrown only so that the catch below turns a null result into the fallback
                    // path.
                    throw new RuntimeException("the result was null");
                }
                return message;
            }
            catch (Exception e)
            {
                // Fall back to the format-less factory below
            }
        }
        message = SmsMessage.createFromPdu(pdu);
        return message;
    }
    
    /**
     * Side effect: the address field is replaced by its matched canonical form before building the
     * values. Rows are written as unread with TYPE 1, the inbox type.
     */
    public ContentValues getAsContentValuesForInsert(Context context)
    {
        address = makeMatchCanonicalAddress(address, context);
        ContentValues v = new ContentValues();
        v.put(Telephony.TextBasedSmsColumns.ADDRESS, address);
        v.put(Telephony.TextBasedSmsColumns.BODY, body);
        v.put(Telephony.TextBasedSmsColumns.DATE, date);
        v.put(Telephony.TextBasedSmsColumns.REPLY_PATH_PRESENT, replyPathPresent);
        v.put(Telephony.TextBasedSmsColumns.SERVICE_CENTER, serviceCenter);
        v.put(Telephony.TextBasedSmsColumns.PROTOCOL, protocolId);
        v.put(Telephony.TextBasedSmsColumns.READ, 0);
        // The thread id is resolved from the canonicalized address, so a message matching an
        // existing canonical address lands in that thread.
        long threadId = SmsMessages.getThreadId(new String[] { address }, context.getContentResolver());
        v.put(Telephony.TextBasedSmsColumns.THREAD_ID, threadId);
        v.put(Telephony.TextBasedSmsColumns.TYPE, 1);
        
        long realDate = dateSent;
        // DATE_SENT is written only when the provider has that column, so providers without it do
        // not reject the insert.
        if (SmsMessages.fieldExists(context, Telephony.TextBasedSmsColumns.DATE_SENT))
        {
            v.put(Telephony.TextBasedSmsColumns.DATE_SENT, realDate);
        }
        // These device models get seen, dest_port and service_date columns, with service_date set
        // to the receive time.
        if ((Build.MODEL.equals("ZTE-Z990G") && Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) || Build.MODEL.equals("ZTE Grand S")
                || Build.MODEL.equals("Z992") || Build.MODEL.equals("Z796C") || Build.MODEL.equals("Z795G"))
        {
            v.put("seen", 0);
            v.put("dest_port", 0);
            v.put("service_date", date);
        }
        // Extras are only merged when decoding produced any; the helper receives both the extras
        // and the values being built.
        if (extras.size() > 0)
        {
            SmsMessages.addFieldsIfExist(context, extras, v);
        }
        Logger2.debug("TorneNix", "%s: getAsContentValuesForInsert() extras: %s", this, v);
        return v;
    }
    
    /**
     * Scans every canonical address in order and returns the first one PhoneNumbers.isSameNumber
     * treats as equal to the given address. With no cursor, no match or any error during the scan,
     * the input address is returned unchanged. The cursor is always closed and the elapsed time
     * logged.
     */
    private String makeMatchCanonicalAddress(String address, Context context)
    {
        long startTime = System.currentTimeMillis();
        
        PhoneNumberContext phoneNumberContext = new PhoneNumberContext();
        
        Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/canonical-addresses"), null, null,
                null, null);
        try
        {
            if (c != null)
            {
                while (c.moveToNext())
                {
                    // Looking up the column throws if the provider has no address column; that is
                    // caught below and the original address is kept.
                    String number = c.getString(c.getColumnIndexOrThrow(Telephony.CanonicalAddressesColumns.ADDRESS));
                    if (PhoneNumbers.isSameNumber(number, address, phoneNumberContext))
                    {
                        Logger2.debug("TorneNix", "%s: makeMatchCanonicalAddress(%s, %s) matched to  %s", this, address,
                                context, number);
                        return number;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            Logger2.debug("TorneNix", "%s: makeMatchCanonicalAddress(%s, %s) failed %s", this, address, context, e);
        }
        finally
        {
            Util.closeQuietly(c);
            Logger2.debug("TorneNix", "%s: makeMatchCanonicalAddress(%s, %s) took %d millis", this, address, context,
                    System.currentTimeMillis() - startTime);
        }
        
        return address;
    }

    @Override
    public String toString()
    {
        return String.format("ReceivedMessage@%d: From:%s, text: %s", hashCode(), address, body);
    }
}
