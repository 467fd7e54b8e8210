/*
 * Sends, splits and labels SMS for one SIM slot through vendor methods found by reflection on the
 * default SmsManager and on a vendor message wrapper. Outgoing and incoming messages are tagged in
 * a sim_slot column that holds 1 for slot 0 and 2 for slot 1. convertDatabaseValueToSimId and
 * convertSimIdToDatabaseValue translate between those stored values and slot indices. isAvailable
 * requires the default manager plus the send, divide and CDMA-format methods. The wrapper
 * constructor is optional.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Adds support for the HTC One (M8).
 */
public class HtcOneM8DualSmsManager extends DualSimSmsManager {
    /**
     * Every reflected lookup in the constructor is done against this instance's runtime class.
     */
    private SmsManager defaultSmsManager = SmsManager.getDefault();
    private Method sendMultipartMethodExt;
    private Method divideMessageMethod;
    private Constructor wrapSmsMessageConstructor;
    private Method isCdmaFormatMethod;
    
    public HtcOneM8DualSmsManager(int simId) {
        super(simId);
        
        // If there is no default manager, all reflected members stay null and isAvailable returns
        // false.
        if (defaultSmsManager != null) {
            sendMultipartMethodExt = ReflectionUtil.findMethodInClass(defaultSmsManager.getClass(), "sendMultipartTextMessageExt", 
                    String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, 
                    Bundle.class, int.class);
            
            // Splits a body with a subscription id as the second argument.
            divideMessageMethod = ReflectionUtil.findMethodInClass(defaultSmsManager.getClass(), "divideMessageExt", new Class[] { String.class, int.class });
            wrapSmsMessageConstructor = ReflectionUtil.findConstructor("com.htc.wrap.android.telephony.HtcWrapIfSmsMessage", SmsMessage.class);
            isCdmaFormatMethod = ReflectionUtil.findMethod("com.htc.wrap.android.telephony.HtcWrapIfSmsMessage", "is_cdma_format");
            // The vendor wrapper method is preferred, and the platform SmsMessage method is tried
            // only when the wrapper method is missing.
            if (isCdmaFormatMethod == null) {
                isCdmaFormatMethod = ReflectionUtil.findMethod("android.telephony.SmsMessage", "isCdmaFormat");
            }
        }
    }
    
    @Override
    public final boolean isAvailable() {
        return defaultSmsManager != null && sendMultipartMethodExt != null &&
               divideMessageMethod != null && isCdmaFormatMethod != null;
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        
        try {
            // A result of -1 means no subscription id could be resolved, so the raw slot index is
            // sent instead.
            int simId = SubIdResolver.getSubId(this.simId);
            if (simId == -1) {
                simId = this.simId;
            }
            // The Bundle argument is passed as null, and the resolved id goes last.
            ReflectionUtil.invoke(this.sendMultipartMethodExt, defaultSmsManager, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, simId);
        }
        catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public final ArrayList<String> divideMessage(String body) {
        Logger2.debug("TorneNix", "%s: divideMessage(%s)", this, body);
        
        ArrayList<String> result = null;
        
        try {
            // This call uses the resolved id directly, without the -1 substitution used when
            // sending.
            result = (ArrayList<String>)ReflectionUtil.invoke(this.divideMessageMethod, defaultSmsManager, body, SubIdResolver.getSubId(simId));
        }
        catch (Throwable e) {
            // Any failure, including a bad cast, falls back to the base-class split.
            result = super.divideMessage(body);
        }
        
        return result;
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        // When the wrapper class exists, the CDMA flag is read from a wrapped message. Otherwise
        // it is read from the raw SmsMessage.
        if (this.wrapSmsMessageConstructor != null) {
            Object wrapMessage = ReflectionUtil.newInstance(this.wrapSmsMessageConstructor, message);
            // If wrapping yields null, is_cdma_format is simply not written.
            if (wrapMessage != null) {
                try {
                    boolean isCdma = (Boolean)ReflectionUtil.invoke(this.isCdmaFormatMethod, wrapMessage);
                    // Failures are swallowed, so the column may be missing from values.
                    values.put("is_cdma_format", isCdma ? 1 : 0);
                }
                catch (Throwable e) {}
            }
        }
        else {
            try {
                boolean isCdma = (Boolean)ReflectionUtil.invoke(this.isCdmaFormatMethod, message);
                values.put("is_cdma_format", isCdma ? 1 : 0);
            }
            catch (Throwable e) {}
        }

        int phoneType = intent.getIntExtra("phone_type", 0);
        // phone_slot is read only for the log line. The slot column is derived from phone_type
        // alone.
        int phoneSlot = intent.getIntExtra("phone_slot", -1);
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s), phoneType: %d, phoneSlot: %d", this,
                intent, message, values, phoneType, phoneSlot);

        int simSlot;
        // phone_type 1 maps to stored value 1 (slot 0), 5 maps to 2 (slot 1), and anything else
        // maps to -1.
        if (phoneType == 1) {
            simSlot = 1;
        }
        else if (phoneType == 5) {
            simSlot = 2;
        }
        else {
            simSlot = -1;
        }
        
        // A stored -1 later converts to slot 0, with an error logged by
        // convertDatabaseValueToSimId.
        try { values.put("sim_slot", simSlot); } catch (Throwable e) {}
    }
    
    @Override
    public final String getDatabaseColumnName() {
        return "sim_slot";
    }
    
    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        // Example: simId 1 is stored as 2 and reads back as 1 through convertDatabaseValueToSimId.
        int simSlot = convertSimIdToDatabaseValue(this.simId);
        values.put(getDatabaseColumnName(), simSlot);
        Logger2.debug("TorneNix", "%s: addExtraColumnForOutgoingMessage(%s)", this, values);
    }
    
    @Override
    public final int convertDatabaseValueToSimId(int databaseValue) {
        int result;
        
        // This is the inverse of convertSimIdToDatabaseValue: 1 maps to slot 0 and 2 maps to slot
        // 1.
        if (databaseValue == 1) {
            result = 0;
        }
        else if (databaseValue == 2) {
            result = 1;
        }
        else {
            // An unknown value is logged with a stack trace and treated as slot 0.
            Logger2.error("TorneNix", "%s convertDatabaseValueToSimId(%d) called with illegal value %s", this, databaseValue, new Exception());
            result = 0;
        }
        
        Logger2.error("TorneNix", "%s convertDatabaseValueToSimId(%d) returning %d", this, databaseValue, result);
        return result;
    }
    
    private int convertSimIdToDatabaseValue(int simId) {
        int result;
        
        if (simId == 0) {
            result = 1;
        }
        else if (simId == 1) {
            result = 2;
        }
        else {
            // Any slot other than 0 or 1 is stored as 1, the value for slot 0.
            Logger2.error("TorneNix", "%s convertSimIdToDatabaseValue(%d) called with illegal value %s", this, simId, new Exception());
            result = 1;
        }
        
        Logger2.error("TorneNix", "%s convertSimIdToDatabaseValue(%d) returning %d", this, simId, result);
        return result;
    }
}
