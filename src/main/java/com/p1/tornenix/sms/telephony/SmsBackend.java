package com.p1.tornenix.sms.telephony;

/**
 * Source of per-SIM line numbers. The implementations here treat slot 0 as the first SIM.
 */
public abstract class SmsBackend {
  protected SmsBackend() {
  }

  /**
   * Indicates whether or not this {@link SmsBackend} can resolve line 1 numbers on this device.
   */
  public abstract boolean isAvailable();

  /**
   * Indicates whether or not this device has more than 1 SIM.
   */
  public abstract boolean isMultiSim();

  /**
   * Gets the line 1 number of the given SIM slot, or null if it can't be determined.
   */
  public abstract String getLine1Number(int slot);
}
