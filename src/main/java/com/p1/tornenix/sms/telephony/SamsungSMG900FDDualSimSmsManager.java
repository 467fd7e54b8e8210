/*
 * Splits and sends SMS for one SIM slot by calling slot-taking variants of divideMessage and
 * sendMultipartTextMessage, found by reflection on the default SmsManager's runtime class. Stored
 * rows are tagged with a sim_slot column: outgoing rows get this manager's simId, and incoming
 * rows copy the simSlot intent extra when it is present. The factory accepts this manager only if
 * both methods resolve and the sim_slot column exists.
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

public class SamsungSMG900FDDualSimSmsManager extends DualSimSmsManager {
  private SmsManager smsManager;
  private Method divideMessageMethod;
  private Method sendMultipartMethod;

  public SamsungSMG900FDDualSimSmsManager(int slotId) {
    super(slotId);
    this.smsManager = SmsManager.getDefault();
    if (this.smsManager != null) {
      // The lookup uses getClass() of the instance rather than SmsManager.class, so methods
      // declared only on a runtime subclass are found.
      this.divideMessageMethod = ReflectionUtil.findMethod(this.smsManager.getClass(), "divideMessage",
          new Class[] {String.class, int.class});
      this.sendMultipartMethod = ReflectionUtil.findMethod(this.smsManager.getClass(), "sendMultipartTextMessage",
          new Class[] {String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, String.class,
          int.class});
    }
  }

  @Override
  public final boolean isAvailable() {
    return (this.smsManager != null) && (this.divideMessageMethod != null) && (this.sendMultipartMethod != null);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ArrayList<String> divideMessage(String body) {
    try {
      // The SIM id is passed as the extra int argument. If the call fails, splitting falls back to
      // the base class so that sending can still go ahead.
      return (ArrayList<String>) ReflectionUtil.invoke(this.divideMessageMethod, this.smsManager, new Object[] {
          body, Integer.valueOf(this.simId)});
    } catch (Throwable th) {
      return super.divideMessage(body);
    }
  }

  @Override
  public final void sendMultipartTextMessage(String destinationAddress, String scAddress,
      ArrayList<String> messageBodyTexts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveredIntents) {
    Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)",
        new Object[] {this, destinationAddress, scAddress, messageBodyTexts, sentIntents, deliveredIntents});
    try {
      // The sixth argument is passed as null. Send failures are rethrown unchecked so the caller
      // sees them, unlike divideMessage, which recovers.
      ReflectionUtil.invoke(this.sendMultipartMethod, this.smsManager, new Object[] {destinationAddress,
          scAddress, messageBodyTexts, sentIntents, deliveredIntents, null,
          Integer.valueOf(this.simId)});
    } catch (Throwable th) {
      throw new RuntimeException(th);
    }
  }

  @Override
  public final void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues messageValues) {
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", new Object[] {this, intent, message,
        messageValues});
    // Without this extra no sim_slot value is written at all, rather than defaulting to 0.
    if (intent.hasExtra("simSlot")) {
      messageValues.put("sim_slot", Integer.valueOf(intent.getIntExtra("simSlot", 0)));
    }
  }

  @Override
  public final void addExtraColumnForOutgoingMessage(ContentValues messageValues) {
    Logger2.debug("TorneNix", "%s: addExtraColumnForOutgoingMessage(%s)", new Object[] {this, messageValues});
    messageValues.put("sim_slot", Integer.valueOf(this.simId));
  }

  @Override
  public final String getSimColumnName() {
    return "sim_slot";
  }
}
