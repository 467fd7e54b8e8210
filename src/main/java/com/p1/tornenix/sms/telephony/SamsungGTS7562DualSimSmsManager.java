/*
 * Keeps all of SonyDualSmsManager and reports sim_id as its column name.
 */
package com.p1.tornenix.sms.telephony;

public class SamsungGTS7562DualSimSmsManager extends SonyDualSmsManager {
    public SamsungGTS7562DualSimSmsManager(int simId) {
        super(simId);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sim_id";
    }
}
