/*
 * Sends and labels SMS for one SIM slot through a per-slot SmsManager obtained from a reflected
 * getDefault(int) overload. The manager handles splitting and sending directly. Incoming messages
 * take their phone_id from a reflected SmsMessage.getPhoneId, and outgoing ones store the slot
 * index in the same column.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class IcubeDualSimManager extends DualSimSmsManager {
    private SmsManager phoneSmsManager;
    private Method phoneIdMethod;
    
    public IcubeDualSimManager(int simId) {
        super(simId);
        
        // getPhoneId is looked up only when this overload exists. Otherwise both fields stay null
        // and isAvailable returns false.
        Method method = ReflectionUtil.findMethodInClass(SmsManager.class, "getDefault", new Class[] { int.class });
        if (method != null) {
            try {
                // If the invoke throws, phoneSmsManager stays null but phoneIdMethod is still
                // looked up.
                this.phoneSmsManager = (SmsManager)ReflectionUtil.invoke(method, null, simId);
            }
            catch (Throwable e) {}
            this.phoneIdMethod = ReflectionUtil.findMethodInClass(SmsMessage.class, "getPhoneId", new Class[]{});
        }
    }
    
    @Override
    public final boolean isAvailable() {
        return this.phoneSmsManager != null && this.phoneIdMethod != null;
    }

    @Override
    public final ArrayList<String> divideMessage(String body) {
        // Precondition: isAvailable() is true. Otherwise phoneSmsManager is null and this throws
        // NullPointerException. The same holds for sendMultipartTextMessage.
        return this.phoneSmsManager.divideMessage(body);
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);

        this.phoneSmsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        try {
            int phoneId = (Integer)ReflectionUtil.invoke(this.phoneIdMethod, message);
            // Any failure leaves phone_id unset. There is no base-class fallback here.
            values.put("phone_id", phoneId);
        }
        catch (Throwable e) {}
    }
    
    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        // The slot index itself is stored, the same number used to obtain the per-slot manager.
        values.put("phone_id", this.simId);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "phone_id";
    }
}
