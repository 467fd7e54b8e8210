/*
 * Dual-SIM manager that always reports itself available, adding nothing else.
 */
package com.p1.tornenix.sms.telephony;

public class FakeDualSimSmsManager extends DualSimSmsManager {

  public FakeDualSimSmsManager(int simId) {
    super(simId);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
