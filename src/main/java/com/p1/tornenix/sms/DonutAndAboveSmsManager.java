/*
 * Adapts the platform SmsManager and SmsMessage to the SmsManagerAccessor interface. Sending and
 * splitting go to the default SmsManager held in a field, and length counting goes to SmsMessage.
 * getMessageStatus parses a status-report PDU and returns its raw status. Parsing uses the
 * two-argument createFromPdu, found by reflection, when a format is given. It falls back to the
 * one-argument form when the format is empty, the method is absent or the reflective call throws.
 * A PDU that cannot be parsed, or a status that cannot be read, yields -1 rather than an
 * exception.
 */
package com.p1.tornenix.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.DeliveryIndicator;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DonutAndAboveSmsManager extends SmsManagerAccessor {
    /**
     * Taken once, when the instance is constructed; every send and split below goes through this
     * same manager.
     */
    protected SmsManager smsManager = SmsManager.getDefault();

    @Override
    public void sendMultipartTextMessage(
        String destinationAddress, String text,
        ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
        ArrayList<PendingIntent> deliveryIntents)
    {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this, destinationAddress, text, parts, sentIntents, deliveryIntents);
        smsManager.sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents);
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage() called sendMultipartTextMessage(%s, %s, %s, %s, %s)", this, destinationAddress, text, parts, sentIntents, deliveryIntents);
    }

    @Override
    public final int[] calculateLength(CharSequence text) {
        // false means the text is not forced into 7-bit encoding, so characters outside the GSM
        // alphabet make the count use 16-bit units. The platform returns four values: the number
        // of messages needed, the code units used, the units left before the next message, and the
        // encoding unit size.
        return SmsMessage.calculateLength(text, false);
    }

    @Override
    public ArrayList<String> divideMessage(String message) {
        return smsManager.divideMessage(message);
    }

    @Override
    public final int getMessageStatus(byte[] pdu, String format) {
        Logger2.debug("TorneNix", "%s: getMessageStatus(%s, %s)", this, pdu, format);
        // A null format or PDU result is not thrown here; it is turned into the -1 below.
        SmsMessage message = createSmsMessage(pdu, format);
        if (message == null) {
            Logger2.warn("TorneNix", "%s: getMessageStatus() returning -1 because we couldn't create the SMS message from given pdu", this);
            return -1;
        }
        try {
            int status = message.getStatus();
            TelephonyManager telephony = (TelephonyManager)TorneNix.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String type;
            if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // No CDMA-specific handling of the status
            }
            // The status is mapped to a drawable id only to label it Failed, Complete or Pending
            // in the log; the caller gets the status unchanged.
            int indicator = DeliveryIndicator.getDeliveryIndicator(status);
            type = indicator == ResourceIds.Drawable2.delivery_failed_indicator ? "Failed" : 
                indicator == ResourceIds.Drawable2.delivery_complete_indicator ? "Complete" : "Pending";
            Logger2.debug("TorneNix", "%s: getMessageStatus() returning %s which will be interpretted as %s", this, Integer.toHexString(status), type);
            return status;
        } catch (NullPointerException e) {
            // Treat a failure reading the status as unknown
            Logger2.warn("TorneNix", "%s: getMessageStatus() failed %s", this, e);
            return -1;
        }
    }

    private static SmsMessage createSmsMessage(byte[] pdu, String format) {
        SmsMessage message;
        // An empty or null format selects the one-argument createFromPdu, which takes no format at
        // all.
        if (TextUtils.isEmpty(format))
            message = SmsMessage.createFromPdu(pdu);
        else {
            // Looked up at run time so the code still runs where the two-argument overload is
            // missing; a null lookup result leads to the one-argument form.
            Method smsMessageCreator = ReflectionUtil.findMethod4(SmsMessage.class, "createFromPdu", new Class<?>[] {byte[].class, String.class});
            if (smsMessageCreator == null)
                message = SmsMessage.createFromPdu(pdu);
            else {
                try {
                    // createFromPdu is static, so the receiver passed to the invocation is null.
                    message = (SmsMessage)ReflectionUtil.invokeMethod3(smsMessageCreator, null, pdu, format);
                } catch (Throwable e) {
                    // Any throwable from the reflective call, not only reflection errors, falls
                    // back to parsing without the format.
                    message = SmsMessage.createFromPdu(pdu);
                }
            }
        }
        return message;
    }
}
