/*
 * Dual-SIM manager for devices whose SmsManager has a static getSmsManagerForSubscriber(long) and
 * whose SmsMessage has getSubId, both found by reflection in the constructor. isAvailable needs
 * both lookups to succeed. The SIM is recorded in a phone_id column: from getSubId for received
 * messages, and from simId for values added by this app.
 */
package com.p1.tornenix.sms.telephony;

import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

public class AquariusDualSimSmsManager extends DualSimSmsManager {
  
  private SmsManager reflectedSmsManager;
  private Method getSubIdMethod;
  
  public AquariusDualSimSmsManager(int simId) {
    super(simId);
    
    // Get android.telephony.SmsManager.getSmsManagerForSubscriber(long phoneId)
    Method getSmsManagerMethod = ReflectionUtil.findMethod(SmsManager.class, "getSmsManagerForSubscriber", long.class);
    if (getSmsManagerMethod != null) {
      try {
        // The method is static, so the target is null; simId is widened to long to match the
        // looked-up signature. A failure is logged and leaves the field null.
        reflectedSmsManager = (SmsManager) ReflectionUtil.invokeMethod(getSmsManagerMethod, null, new Integer(simId).longValue());
      } catch (Throwable ex) {
        Logger2.debug("TorneNix", "%s: AquariusDualSimSmsManager(%d) failed to getSmsManager due to %s", this, simId, ex);
      }
    }
    
    // Get android.telephony.SmsMessage.getSubId()
    getSubIdMethod = ReflectionUtil.findMethod(SmsMessage.class, "getSubId");
  }
  
  @Override
  public boolean isAvailable() {
    return reflectedSmsManager != null && getSubIdMethod != null;
  }

  @Override
  public void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
    Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this, intent, message, values);
    try {
      // Here getSubId is cast to Long; any failure, including a different return type, is caught
      // so the base handling below still runs.
      long subId = (Long)ReflectionUtil.invokeMethod(getSubIdMethod, message);
      values.put("phone_id", subId);
      Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) filled in extra column", this, intent, message, values);
    } catch (Throwable ex) {
      Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent() failed to get subId due to %s", this, ex);
    }
    
    super.fillInExtraColumnsFromReceivedIntent(intent, message, values);
  }
  
  @Override
  public void addSimColumnValue(ContentValues values) {
    // phone_id is filled with the slot number, then the base class adds its own values.
    values.put("phone_id", this.simId);
    super.addSimColumnValue(values); 
  }

  @Override
  public String getSimColumnName() {
    return "phone_id";
  }

}
