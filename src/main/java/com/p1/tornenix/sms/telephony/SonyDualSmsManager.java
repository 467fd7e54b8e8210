/*
 * Routes multipart SMS to one SIM through a multi-SIM SmsManager class that is found by name and
 * reached via its static getDefault. Each message's SIM is recorded in a column whose name is
 * discovered from the SMS store. Incoming messages take the slot_id intent extra, or else a
 * subscription id read from the SmsMessage, first through getSubId and otherwise through its subId
 * field. The column name is resolved lazily and cached: sub_id is preferred, then sim_id.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.tornenix.TorneNix;
import com.p1.tornenix.sms.SmsMessages;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SonyDualSmsManager extends DualSimSmsManager {
  private Object msimManager;
  private Method sendMultipartMethod;
  private Field subIdField;
  private Method getSubIdMethod;
  private String simColumnName;

  public SonyDualSmsManager(int simId) {
    super(simId);
    Method getDefaultMethod = ReflectionUtil.findMethodByClassName("android.telephony.MSimSmsManager", "getDefault", new Class[0]);
    if (getDefaultMethod != null) {
      try {
        this.msimManager = ReflectionUtil.invoke(getDefaultMethod, null, new Object[0]);
      } catch (Throwable th) {
        // If getDefault throws, the constructor returns before any other lookup, which leaves the
        // manager unavailable.
        return;
      }
      this.sendMultipartMethod = ReflectionUtil.findMethodByClassName("android.telephony.MSimSmsManager", "sendMultipartTextMessage", new Class[] {
          String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE});
      this.getSubIdMethod = ReflectionUtil.findMethodByClassName("android.telephony.SmsMessage", "getSubId", new Class[0]);
      this.subIdField = ReflectionUtil.findField("android.telephony.SmsMessage", "subId");
    }
  }

  @Override
  public final boolean isAvailable() {
    // Reading the SIM of an incoming message needs either the getSubId method or the subId field;
    // one of them is enough.
    return (this.msimManager == null || this.sendMultipartMethod == null || (this.getSubIdMethod == null && this.subIdField == null)) ? false : true;
  }

  @Override
  public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> messageBodyTexts,
      ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveredIntents) {
    Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)",
        new Object[] {this, destinationAddress, scAddress, messageBodyTexts, sentIntents, deliveredIntents});
    try {
      ReflectionUtil.invoke(this.sendMultipartMethod, this.msimManager, new Object[] {
          destinationAddress, scAddress, messageBodyTexts, sentIntents, deliveredIntents, Integer.valueOf(this.simId)});
    } catch (Throwable th) {
      throw new RuntimeException(th);
    }
  }

  @Override
  public final void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage smsMessage, ContentValues messageValues) {
    // -1 means unknown here. Example: an intent carrying slot_id 1 stores 1. One without the extra
    // falls back to the message, and if that read also fails, -1 is stored.
    int subId = -1;
    int subId2;
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)",
        new Object[] {this, intent, smsMessage, messageValues});
    if (intent.hasExtra("slot_id")) {
      subId2 = intent.getIntExtra("slot_id", -1);
    } else {
      subId2 = -1;
    }
    if (subId2 == -1) {
      subId = getSimIdForMessage(smsMessage);
    } else {
      subId = subId2;
    }
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) -  column name %s simId is %d",
        new Object[] {this, intent, smsMessage, messageValues, resolveSimColumnName(), Integer.valueOf(subId)});
    messageValues.put(resolveSimColumnName(), Integer.valueOf(subId));
  }

  @Override
  public final void addExtraColumnForOutgoingMessage(ContentValues messageValues) {
    messageValues.put(getSimColumnName(), Integer.valueOf(this.simId));
  }

  @Override
  public String getSimColumnName() {
    Logger2.debug("TorneNix", "SDSM: Dual SIM column is %s", resolveSimColumnName());
    return resolveSimColumnName();
  }

  private int getSimIdForMessage(SmsMessage smsMessage) {
    int i = -1;
    // The method is preferred over the field. If the method throws, the result is -1 and the field
    // is not tried.
    if (this.getSubIdMethod != null) {
      try {
        i = ((Integer) ReflectionUtil.invoke(this.getSubIdMethod, smsMessage, new Object[0])).intValue();
      } catch (Throwable th) {
      }
    } else {
      try {
        // Access is forced first in case the field is not public. A failure here is only logged,
        // and the read below is still attempted.
        this.subIdField.setAccessible(true);
      } catch (Throwable th2) {
        Logger2.debug("TorneNix", "%s: getSimIdForMessage(%s) failed to access field subId %s", new Object[] {this,
                smsMessage, th2});
      }
      try {
        i = ((Integer) ReflectionUtil.getFieldValue(this.subIdField, smsMessage)).intValue();
      } catch (Exception e) {
      }
    }
    return i;
  }

  private String resolveSimColumnName() {
    if (this.simColumnName != null) {
      return this.simColumnName;
    }
    this.simColumnName = resolveColumn("sub_id");
    if (this.simColumnName != null) {
      return this.simColumnName;
    }
    this.simColumnName = resolveColumn("sim_id");
    if (this.simColumnName != null) {
      return this.simColumnName;
    }
    // This default is not stored in simColumnName, so every later call checks both columns in the
    // store again.
    return "sub_id";
  }

  private static String resolveColumn(String columnName) {
    return !SmsMessages.fieldExists(TorneNix.getInstance(), columnName) ? null : columnName;
  }
}
