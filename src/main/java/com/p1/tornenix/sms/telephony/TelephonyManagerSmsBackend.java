/*
 * Single-SIM backend over the system TelephonyManager: it always claims availability, never
 * reports multi-SIM, and gives a number only for slot 0.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyManagerSmsBackend extends SmsBackend {
  private TelephonyManager telephonyManager;

  public TelephonyManagerSmsBackend(Context context) {
    telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  @Override
  public final boolean isMultiSim() {
    return false;
  }
  @Override
  public final boolean isAvailable() {
    return true;
  }
  @Override
  public final String getLine1Number(int slot) {
    // Every slot except 0 returns null without querying the service.
    return slot == 0 ? telephonyManager.getLine1Number() : null;
  }
}
