/*
 * Sends and records SMS through the SmsManager bound to one SIM's subscription on API 22. The
 * constructor resolves the SubscriptionInfo for simId and asks for that subscription's SmsManager;
 * isAvailable reports whether this worked, and sending and dividing go straight to that manager.
 * Received messages get a sub_id column, taken from the intent's "subscription" extra or from a
 * reflective SmsMessage.getSubId call. hasSimColumn probes the threads provider for a sub_id
 * column, caching the result in static state shared by every instance.
 */
package com.p1.tornenix.sms.telephony;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.tornenix.TorneNix;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;
import com.tornenix.util.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A {@link DualSimSmsManager} for API 22, using the sms manager of the sim's subscription.
 */
@TargetApi(22)
public class Api22DualSimSmsManager extends DualSimSmsManager {
  /**
   * These flags are static, so the column probe in hasSimColumn runs at most once per process
   * whatever the number of instances; lock guards the check-then-set.
   */
  private static boolean subIdChecked = false;
  private static boolean subIdColumnPresent = false;
  private static final Object lock = new Object();

  /**
   * Null when SubscriptionHelper has no info for this slot.
   */
  private final SubscriptionInfo subscriptionInfo;
  private final SmsManager subscriptionSmsManager;
  
  private Method getSubIdMethod;
  
  public Api22DualSimSmsManager(int simId) {
    super(simId);
    SmsManager manager = null;
    subscriptionInfo = SubscriptionHelper.getInstance().getSubscriptionInfo(simId);

    SubscriptionInfo sim = SubscriptionHelper.getInstance().getSubscriptionInfo(this.simId);
    if  (sim == null) {
      Logger2.debug("TorneNix", "%s: sendMultipartTextMessage() - failed to get SMS Manager for sim ID %d", this, this.simId);
    } else {
      SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(sim.getSubscriptionId());
      if (smsManager == null) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage() failed to get SMS Manager for subscription ID %s", this, sim.getSubscriptionId());
        
      } else {
        manager = smsManager;
      }
    }
    // Assigned through the local so the final field is set exactly once; it stays null when either
    // the subscription or its SmsManager lookup fails, and isAvailable reports false.
    subscriptionSmsManager = manager;
    
   // May be null when SmsMessage has no getSubId method; fillInExtraColumnsFromReceivedIntent
   // checks before invoking it.
   getSubIdMethod = ReflectionUtil.findMethod(SmsMessage.class, "getSubId");
  }

  @Override
  public boolean isAvailable() {
    return subscriptionSmsManager != null;
  }
  
  @Override
  public void sendMultipartTextMessage(String to, String serviceCenter, ArrayList<String> messages, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
    subscriptionSmsManager.sendMultipartTextMessage(to, serviceCenter, messages, sentIntents, deliveryIntents);
  }

  @Override
  public ArrayList<String> divideMessage(String text) {
    ArrayList<String> parts = subscriptionSmsManager.divideMessage(text);
    return parts;
  }

  @Override
  public void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this, intent, message, values);
    
    try {
      // -1 marks "not found": an intent without the extra yields -1, and the code then tries
      // getSubId on the message if that method was found.
      int subId = intent.getIntExtra("subscription", -1);
      if (subId == -1 && getSubIdMethod != null) {
        subId = (Integer)ReflectionUtil.invokeMethod(getSubIdMethod, message);
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent() failed to get subscription from intent, trying sms message returned %d", this, subId);
      } else if (subId == -1) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent() failed to obtain subscription ID, no getSubId() method found in SMS Message and not found in extras", this);
      }
       
      // sub_id is only written for a real id, so values stays without it when both sources fail.
      if (subId != -1) {
        values.put("sub_id", subId);
      }
      Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) added subscription id %d", this, intent, message, values, subId);
    } catch (Throwable ex) {
      Logger2.error("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) failed to find subscription ID due to %s", this, intent, message, values, ex);
    }
    
    // Runs after the sub_id step whether or not it succeeded.
    super.fillInExtraColumnsFromReceivedIntent(intent, message, values);
  }
  
  @Override
  public int convertDatabaseValueToSimId(int databaseValue) {
    // The stored value is treated as a subscription id and mapped to its slot index; e.g.
    // subscription 3 active in slot 1 returns 1, while an unknown id returns the input unchanged.
    SubscriptionInfo subscriptionInfo = SubscriptionManager.from(TorneNix.getInstance()).getActiveSubscriptionInfo(databaseValue);
    if (subscriptionInfo == null) {
      Logger2.debug("TorneNix", "%s: convertDatabaseValueToSimId(%d) couldn't find subscription", this, databaseValue);
    } else {
      int result = subscriptionInfo.getSimSlotIndex();
      Logger2.debug("TorneNix", "%s: convertDatabaseValueToSimId(%d) to %d", this, databaseValue, result);
      databaseValue = result;
    }
    return databaseValue;
  }

  @Override
  public void addSimColumnValue(ContentValues values) {
    values.put("sub_id", subscriptionInfo.getSubscriptionId());
  }
  
  @Override
  public String getSimColumnName() {
    return "sub_id";
  }
  
  @Override
  public boolean hasSimColumn() {
    // Synchronized so concurrent first calls do not both query the provider.
    synchronized (lock) {
      if (!subIdChecked) {
        subIdColumnPresent = Util.canQueryColumn(TorneNix.getInstance().getContentResolver(), Telephony.Threads.CONTENT_URI, "sub_id");
        subIdChecked = true;
      }
    }
    return subIdColumnPresent;
  }

}
