/*
 * Sends, splits and labels SMS for one SIM slot through Samsung multi-SIM managers reached by
 * reflection. The constructor gets the per-slot MultiSimSmsManager, finds its send and divide
 * methods, and then finds getSubscriberId on the per-slot telephony manager. Messages are tagged
 * with a sim_slot column and, where possible, the slot's IMSI in sim_imsi. isAvailable does not
 * need the subscriber-id method, so IMSI lookups can yield null while sending still works.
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

public class SamsungS5DualSimSmsManager extends DualSimSmsManager {
    private Object multiSimManager;
    private Method sendMultipartMethod;
    private Method divideMessageMethod;
    private Method telephonyManagerGetter;
    private Method subscriberIdMethod;
    
    public SamsungS5DualSimSmsManager(int simId) {
        super(simId);
        
        // Both the SMS and telephony managers are obtained per slot through static getDefault(int)
        // factories.
        Method method = ReflectionUtil.findMethod("android.telephony.MultiSimSmsManager", "getDefault", int.class);
        if (method != null) {
            try {
                this.multiSimManager = ReflectionUtil.invoke(method, null, simId);
                if (this.multiSimManager == null) {
                    // A null or failing factory returns early, leaving every other field null.
                    return;
                }
            }
            catch (Throwable e) {
                return;
            }
            this.divideMessageMethod = ReflectionUtil.findMethodInClass(this.multiSimManager.getClass(), "divideMessage", new Class[] { String.class });
            // There is no slot argument, because the manager is already bound to this slot.
            this.sendMultipartMethod = ReflectionUtil.findMethodInClass(this.multiSimManager.getClass(), "sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            this.telephonyManagerGetter = ReflectionUtil.findMethod("android.telephony.MultiSimTelephonyManager", "getDefault", int.class);
            // The telephony manager is fetched here only to find getSubscriberId on its runtime
            // class. It is fetched again on each IMSI lookup.
            Object telephonyManager = getTelephonyManager(simId);
            if (telephonyManager != null) {
                this.subscriberIdMethod = ReflectionUtil.findMethodInClass(telephonyManager.getClass(), "getSubscriberId", new Class[0]);
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.multiSimManager != null && this.sendMultipartMethod != null && this.divideMessageMethod != null;
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        
        try {
            ReflectionUtil.invoke(this.sendMultipartMethod, this.multiSimManager, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        }
        catch (Throwable e) {
            // Reflection failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final ArrayList<String> divideMessage(String body) {
        ArrayList<String> result = null;
        
        try {
            result = (ArrayList<String>)ReflectionUtil.invoke(this.divideMessageMethod, smsManager, body);

        }
        catch (Throwable e) {
            // Any failure in the reflective call falls back to the base-class split.
            result = super.divideMessage(body);
        }
        
        return result;
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this,
                intent, message, values);

        // Without a simSlot extra, neither column is written.
        if (intent.hasExtra("simSlot")) {
            values.put("sim_slot", intent.getIntExtra("simSlot", 0));
            // The IMSI is looked up for the slot named in the intent, not this manager's slot, and
            // may be null.
            values.put("sim_imsi", getSubscriberImsi(intent.getIntExtra("simSlot", 0)));
        }
    }
    
    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        Logger2.debug("TorneNix", "%s: addExtraColumnForOutgoingMessage(%s)", this, values);
        values.put("sim_slot", this.simId);
        // Outgoing rows store this manager's slot and its IMSI, which may be null if the lookup
        // fails.
        values.put("sim_imsi", getSubscriberImsi(this.simId));
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sim_slot";
    }

    /**
     * Returns null if the factory was not found or the call throws.
     */
    private Object getTelephonyManager(int simId) {
        Object result = null;

        if (this.telephonyManagerGetter != null) {
            try {
                result = ReflectionUtil.invoke(this.telephonyManagerGetter, null, simId);
            }
            catch (Throwable e) {}
        }
        
        return result;
    }
    
    /**
     * Returns the subscriber id of the given slot, or null when the manager or method is missing
     * or the call fails.
     */
    private String getSubscriberImsi(int simId) {
        String result = null;
        Object telephonyManager = getTelephonyManager(simId);
        if (telephonyManager != null) {
            try {
                result = (String)ReflectionUtil.invoke(this.subscriberIdMethod, telephonyManager);
            }
            catch (Throwable e) {}
        }
        
        return result;
    }
}
