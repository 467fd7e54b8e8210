/*
 * Sends and labels SMS for one SIM slot through two static methods of a vendor adapter class found
 * by reflection. Sending passes the slot index to the adapter. Incoming messages store the
 * adapter's per-message SIM id in sub_id, and outgoing ones store the slot index there.
 * isAvailable requires both methods.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LenovoDualSmsManager extends DualSimSmsManager {
    /**
     * Both lookups run as field initializers, once per instance, before the constructor body.
     */
    private Method sendMultipartMethod = ReflectionUtil.findMethod("com.LenovoFramework.adapter.mms.LenovoSmsAdapter", "sendMultipartTextMessage", String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class);
    /**
     * Takes the SmsMessage as its only argument and is invoked statically with a null target.
     */
    private Method simIdFromMessageMethod = ReflectionUtil.findMethod("com.LenovoFramework.adapter.mms.LenovoSmsAdapter", "getMessageSimId", SmsMessage.class);
    
    public LenovoDualSmsManager(int simId) {
        super(simId);
    }

    @Override
    public final boolean isAvailable() {
        return this.sendMultipartMethod != null && this.simIdFromMessageMethod != null;
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        
        try {
            // The slot is passed as an int between the parts and the intent lists.
            ReflectionUtil.invoke(this.sendMultipartMethod, null, destinationAddress, scAddress, parts, this.simId, sentIntents, deliveryIntents);
        }
        catch (Throwable e) {
            // Reflection failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this,
                intent, message, values);

        try {
            // Any failure, such as a missing method or a non-Integer result, falls back to the
            // base-class handling.
            values.put("sub_id", ((Integer)ReflectionUtil.invoke(this.simIdFromMessageMethod, null, message)).intValue());
        }
        catch (Throwable e) {
            super.addExtraColumnsFromReceivedIntent(intent, message, values);
        }
    }
    
    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        // Outgoing messages store the raw slot index, so stored values match incoming ones only if
        // the adapter reports slot indices.
        values.put("sub_id", this.simId);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sub_id";
    }
}
