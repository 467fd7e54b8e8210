/*
 * Sends SMS on a chosen SIM through a per-SIM SmsManager returned by a getDefault overload that
 * takes a SimCardID enum constant, all found by reflection. simId 0 maps to ID_ZERO and any other
 * value to ID_ONE. Only when a manager is obtained does the constructor look up divideMessage,
 * sendMultipartTextMessage, TelephonyManager.getSubscriberId and the enum's toInt, and isAvailable
 * needs all of them. Rows get sim_id and sim_imsi columns: always for outgoing messages, and for
 * incoming ones when the intent carries a simId extra.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SprcommDualSmsManager extends DualSimSmsManager {
    /**
     * Final and assigned on both constructor branches. It is null when the enum class or constant
     * can't be found, which leaves every other member unset.
     */
    private final Object simIdObject;
    private Object smsManager;
    private Method getSubscriberIdMethod;
    private Method toIntMethod;
    private Method divideMessageMethod;
    private Method sendMultipartMethod;

    public SprcommDualSmsManager(int simId) {
        super(simId);
        if (simId == 0) {
            Class simCardIDClass = ReflectionUtil.classForName("com.android.internal.telephony.RILConstants$SimCardID");
            this.simIdObject = simCardIDClass != null ? FallbackSmsBackend.getEnumConstant("ID_ZERO", simCardIDClass) : null;
        } else {
            Class simCardIDClass2 = ReflectionUtil.classForName("com.android.internal.telephony.RILConstants$SimCardID");
            this.simIdObject = simCardIDClass2 != null ? FallbackSmsBackend.getEnumConstant("ID_ONE", simCardIDClass2) : null;
        }
        if (this.simIdObject != null) {
            // The parameter type is the enum constant's runtime class, so the lookup matches an
            // overload that takes exactly that type.
            Method method = ReflectionUtil.findMethodByClassName("android.telephony.SmsManager", "getDefault", this.simIdObject.getClass());
            if (method != null) {
                try {
                    this.smsManager = ReflectionUtil.invoke(method, null, new Object[]{this.simIdObject});
                } catch (Throwable th) {
                }
                // A failed getDefault leaves smsManager null, so none of the methods below are
                // looked up and isAvailable returns false.
                if (this.smsManager != null) {
                    this.divideMessageMethod = ReflectionUtil.findMethod(this.smsManager.getClass(), "divideMessage", new Class[]{String.class});
                    this.sendMultipartMethod = ReflectionUtil.findMethod(this.smsManager.getClass(), "sendMultipartTextMessage", new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class});
                    this.getSubscriberIdMethod = ReflectionUtil.findMethodByClassName("android.telephony.TelephonyManager", "getSubscriberId", new Class[0]);
                    this.toIntMethod = ReflectionUtil.findMethod(this.simIdObject.getClass(), "toInt", new Class[0]);
                }
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        if (this.smsManager == null || this.divideMessageMethod == null || this.sendMultipartMethod == null || this.getSubscriberIdMethod == null || this.toIntMethod == null) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ArrayList<String> divideMessage(String smsBody) {
        Logger2.debug("TorneNix", "%s: divideMessage(%s)", new Object[]{this, smsBody});
        try {
            // No SIM argument is passed, because the manager instance was obtained for this SIM in
            // the constructor.
            return (ArrayList<String>) ReflectionUtil.invoke(this.divideMessageMethod, this.smsManager, new Object[]{smsBody});
        } catch (Throwable th) {
            return super.divideMessage(smsBody);
        }
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> messageBodyTexts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveredIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", new Object[]{this, destinationAddress, scAddress, messageBodyTexts, sentIntents, deliveredIntents});
        try {
            // Errors are wrapped in an unchecked exception so that a failed send reaches the
            // caller.
            ReflectionUtil.invoke(this.sendMultipartMethod, this.smsManager, new Object[]{destinationAddress, scAddress, messageBodyTexts, sentIntents, deliveredIntents});
        } catch (Throwable thr) {
            throw new RuntimeException(thr);
        }
    }

    @Override
    public final void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage smsMessage, ContentValues messageValues) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", new Object[]{this, intent, smsMessage, messageValues});
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only a non-null simId extra triggers tagging. Without it the row gets neither sim_id
            // nor sim_imsi.
            Object simIdObject2 = extras.get("simId");
            if (simIdObject2 != null) {
                try {
                    // The extra is converted with the enum's toInt. A ClassCastException is logged
                    // and any other failure is ignored, and either way the sim_imsi line below
                    // still runs.
                    messageValues.put("sim_id", (Integer) ReflectionUtil.invoke(this.toIntMethod, simIdObject2, new Object[0]));
                } catch (ClassCastException e) {
                    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) exception %s", new Object[]{this, intent, smsMessage, messageValues, e});
                } catch (Throwable th) {
                }
                messageValues.put("sim_imsi", getSubscriberIdFor(FallbackSmsBackend.toSimIdentity(simIdObject2)));
            }
        }
    }

    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues messageValues) {
        try {
            // Failures while resolving the subscriber id are ignored so that sim_id below is still
            // written.
            messageValues.put("sim_imsi", getSubscriberIdFor(FallbackSmsBackend.toSimIdentity(this.simIdObject)));
        } catch (Throwable th) {
        }
        // The row records this manager's numeric simId, not the enum's toInt value.
        messageValues.put("sim_id", Integer.valueOf(this.simId));
    }

    @Override
    public final String getSimColumnName() {
        return "sim_id";
    }

    private String getSubscriberIdFor(Object simIdentity) {
        String subscriberId = null;
        try {
            // A null identity after conversion yields null without any invocation, and any
            // reflective failure also yields null.
            Object simIdentity2 = FallbackSmsBackend.toSimIdentity(simIdentity);
            if (simIdentity2 != null) {
                subscriberId = (String) ReflectionUtil.invoke(this.getSubscriberIdMethod, simIdentity2, new Object[0]);
            }
        } catch (Throwable th) {
        }
        return subscriberId;
    }
}
