/*
 * Base for multi-SIM managers: stores simId, always reports multi-SIM, and leaves availability and
 * stored-value mapping to subclasses.
 */
package com.p1.tornenix.sms.telephony;

import com.p1.tornenix.sms.DonutAndAboveSmsManager;

public abstract class DualSimSmsManager extends DonutAndAboveSmsManager {
  protected DualSimSmsManager(int simId) {
    this.simId = simId;
  }
  
  /**
   * Identity by default; subclasses may map stored values to slots.
   */
  public int convertDatabaseValueToSimId(int databaseValue) {
    return databaseValue;
  }
  
  public abstract boolean isAvailable();

  @Override
  public final boolean isMultiSim() {
    return true;
  }
}
