/*
 * Sends and labels SMS for one SIM slot through an SmsManager obtained from a reflected
 * getSmsManagerForSubscriber(long), with the slot index used as the subscriber id. The manager
 * handles splitting and sending. Incoming messages take sub_id from a reflected
 * SmsMessage.getSubId, and outgoing messages store the slot index.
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

public class MotoXT1033DualSimSmsManager extends DualSimSmsManager {
    private SmsManager subscriberSmsManager;
    private Method subIdMethod;
    
    public MotoXT1033DualSimSmsManager(int simId) {
        super(simId);
        
        // getSubId is looked up only when this factory exists. Otherwise both fields stay null and
        // isAvailable returns false.
        Method method = ReflectionUtil.findMethodInClass(SmsManager.class, "getSmsManagerForSubscriber", new Class[] { long.class });
        if (method != null) {
            try {
                // The int slot index is widened to long by reflection to match the long parameter.
                this.subscriberSmsManager = (SmsManager)ReflectionUtil.invoke(method, null, simId);
            }
            catch (Throwable e) {}
            this.subIdMethod = ReflectionUtil.findMethod("android.telephony.SmsMessage", "getSubId");
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.subscriberSmsManager != null && this.subIdMethod != null;
    }

    @Override
    public final ArrayList<String> divideMessage(String body) {
        // Precondition: isAvailable() is true. Otherwise the manager is null and this throws
        // NullPointerException. The same holds for sending.
        return this.subscriberSmsManager.divideMessage(body);
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);

        this.subscriberSmsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        try {
            // Read through Number and stored as a long, so either an int or a long return type
            // works. Failures leave sub_id unset.
            values.put("sub_id", ((Number)ReflectionUtil.invoke(this.subIdMethod, message)).longValue());
        }
        catch (Throwable e) {}
    }

    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        // Stored as an int slot index, while incoming rows store a long.
        values.put("sub_id", this.simId);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sub_id";
    }
}
