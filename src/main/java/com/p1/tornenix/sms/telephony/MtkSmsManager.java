/*
 * Sends, splits and labels SMS for one SIM slot through the MediaTek SmsManagerEx singleton,
 * reached by reflection. The constructor gets the instance and then looks up its send and divide
 * methods. Incoming and outgoing messages store the slot under the column named by
 * getDatabaseColumnName. That method is left overridable, so a subclass can redirect both writes
 * to another column.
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

public class MtkSmsManager extends DualSimSmsManager {
    private Object smsManagerEx;
    private Method sendMultipartMethod;
    private Method divideMessageMethod;
    
    public MtkSmsManager(int simId) {
        super(simId);
        
        // The whole setup sits in one try, so any failure leaves the remaining fields null and
        // isAvailable false.
        Method method = ReflectionUtil.findMethod("com.mediatek.telephony.SmsManagerEx", "getDefault");
        try {
            if (method != null) {
                this.smsManagerEx = ReflectionUtil.invoke(method, null);
                if (this.smsManagerEx != null) {
                    // The send overload looked up here takes the slot index as its last int
                    // argument.
                    this.sendMultipartMethod = ReflectionUtil.findMethodInClass(this.smsManagerEx.getClass(), "sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class);
                    this.divideMessageMethod = ReflectionUtil.findMethodInClass(this.smsManagerEx.getClass(), "divideMessage", new Class[] { String.class });
                }
            }
        }
        catch (Throwable e) {}
    }

    @Override
    public final boolean isAvailable() {
        return this.smsManagerEx != null && this.sendMultipartMethod != null && this.divideMessageMethod != null;
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);

        // If the method is missing, the call returns without sending or throwing, and nothing
        // reports the failure.
        if (this.sendMultipartMethod != null) {
            try {
                ReflectionUtil.invoke(this.sendMultipartMethod, smsManagerEx, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, this.simId);
                Logger2.debug("TorneNix", "%s: sendMultipartTextMessage() called sendMultipartTextMessage(%s, %s, %s, %s, %s, %d)", this,
                        destinationAddress, scAddress, parts, sentIntents, deliveryIntents, this.simId);
            }
            catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final ArrayList<String> divideMessage(String body) {
        ArrayList<String> result = null;
        
        try {
            result = (ArrayList<String>)ReflectionUtil.invoke(this.divideMessageMethod, smsManagerEx, body);

        }
        catch (Throwable e) {
            // Any failure, including a null method or a bad cast, falls back to the base-class
            // split.
            result = super.divideMessage(body);
        }
        
        return result;
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this, intent, message, values);
        // Messages without a simId extra get no slot column at all. A present extra is stored
        // unchanged.
        if (intent.hasExtra("simId")) {
            int simId = intent.getIntExtra("simId", 0);
            Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent() simId = %d", this, simId);
            // The column comes from getDatabaseColumnName, so Mtk2SmsManager writes sub_id here.
            values.put(getDatabaseColumnName(), intent.getIntExtra("simId", 0));
        }
        else {
            Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent() not simId ? ", this);
        }
    }

    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        Logger2.debug("TorneNix", "%s: addExtraColumnForOutgoingMessage(%s)", this, values);
        // The raw slot index is stored, in the same column as incoming messages.
        values.put(getDatabaseColumnName(), this.simId);
    }

    @Override
    public String getDatabaseColumnName() {
        return "sim_id";
    }
}
