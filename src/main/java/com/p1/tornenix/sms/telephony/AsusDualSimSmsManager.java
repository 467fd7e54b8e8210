/*
 * Dual-SIM manager that reaches vendor classes by name through reflection: AsusMSimSmsManager for
 * sending and dividing with a slot argument, and AsusTelephonyManager for a per-slot subscriber
 * id. The constructor stops at the first missing singleton, leaving later fields null, so
 * isAvailable is true only when all six lookups succeeded. Sending passes simId as the trailing
 * int argument, dividing falls back to the base class on failure, and received messages get sub_id
 * plus, when it can be read, an imsi column.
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

public class AsusDualSimSmsManager extends DualSimSmsManager {
  
  /**
   * Null unless getDefault returns an instance; every later lookup depends on it.
   */
  private Object msimSmsManager;
  private Method sendMultipartMethod;
  private Method getSubIdMethod;
  private Method divideMessageMethod;
  private Method getSubscriberIdMethod;
  private Object asusTelephonyManager;
  
  public AsusDualSimSmsManager(int simId) {
    super(simId);
    
    // Get the Asus MSim sms manager
    Method getMethod = ReflectionUtil.findMethodByClassName("com.asus.telephony.AsusMSimSmsManager", "getDefault");
    try {
      // An exception or null result returns early, so all other fields remain null.
      msimSmsManager = ReflectionUtil.invokeMethod(getMethod, null);
      if (msimSmsManager == null) {
        return;
      }
    } catch (Throwable ex) {
      return;
    }
    
    // Find the send multi part message method
    sendMultipartMethod = ReflectionUtil.findMethod(
        msimSmsManager.getClass(), 
        "sendMultipartTextMessage", 
        String.class,               // destination address
        String.class,               // service centre
        ArrayList.class,            // list of message parts
        ArrayList.class,            // list of sent intents
        ArrayList.class,            // list of delivery intents
        int.class);                 // subscription id
    
    // Find the divide message method
    divideMessageMethod = ReflectionUtil.findMethod(
        msimSmsManager.getClass(), 
        "divideMessage", String.class);
    
    // Get getSubId method
    getSubIdMethod = ReflectionUtil.findMethodByClassName("android.telephony.SmsMessage", "getSubId");
    
    // Find the asus telephony manager class
    Method asusTelephonyManagerGetMethod = ReflectionUtil.findMethodByClassName("com.asus.telephony.AsusTelephonyManager", "getDefault");
    // When this class is absent, asusTelephonyManager and getSubscriberIdMethod stay null and
    // isAvailable is false.
    if (asusTelephonyManagerGetMethod != null) {
      try {
        asusTelephonyManager = ReflectionUtil.invokeMethod(asusTelephonyManagerGetMethod, null);
        if (asusTelephonyManager == null) {
          return;
        }
      } catch (Throwable ex) {
        return;
      }
      
      // Get the get subscriber id method
      getSubscriberIdMethod = ReflectionUtil.findMethod(asusTelephonyManager.getClass(), "getSubscriberId", int.class);
    }
    
  }
  
  @Override
  public boolean isAvailable() {
    return msimSmsManager != null && sendMultipartMethod != null &&
           getSubIdMethod != null && divideMessageMethod != null &&
           asusTelephonyManager != null && getSubscriberIdMethod != null;
  }
  
  @Override
  public void sendMultipartTextMessage(String to, String serviceCenter, ArrayList<String> messages, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
    Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this, to, serviceCenter, messages, sentIntents, deliveryIntents);
    try {
      // simId fills the trailing int parameter of the looked-up signature; any failure is rethrown
      // unchecked so the caller sees the send fail.
      ReflectionUtil.invokeMethod(sendMultipartMethod, msimSmsManager, to, serviceCenter, messages, sentIntents, deliveryIntents, simId);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ArrayList<String> divideMessage(String text) {
    ArrayList<String> result;
    try {
      result = (ArrayList<String>) ReflectionUtil.invokeMethod(divideMessageMethod, msimSmsManager, text);
    } catch (Throwable e) {
      // Any reflective failure falls back to the base class's division.
      result = super.divideMessage(text);
    }
    return result;
  }
  
  @Override
  public void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this, intent, message, values);
    try {
      // If getSubId fails, nothing is added here and the base handling runs instead; on success
      // the base method is not called.
      values.put("sub_id", (Integer)ReflectionUtil.invokeMethod(getSubIdMethod, message));
      String imsi = getImsi();
      // imsi is only written when the subscriber id could be read.
      if (imsi != null) {
        values.put("imsi", imsi);
      }
    } catch (Throwable e) {
      super.fillInExtraColumnsFromReceivedIntent(intent, message, values);
    }
  }
  
  /**
   * Adds the sub_id value to the SMS provider
   */
  @Override
  public void addSimColumnValue(ContentValues values) {
    // The slot number itself is stored as sub_id.
    values.put("sub_id", this.simId);
  }

  @Override
  public String getSimColumnName() {
    return "sub_id";
  }
  
  /**
   * Returns the IMSI for the current sim
   * 
   * Will return null if there is a problem.
   */
  private String getImsi() {
    String result = null;
    try {
      // Passes the slot number; any failure leaves the result null.
      result = (String)ReflectionUtil.invokeMethod(getSubscriberIdMethod, asusTelephonyManager, this.simId);
    } catch (Throwable ex) {
      // Ignore 
    }
    return result;
  }

}
