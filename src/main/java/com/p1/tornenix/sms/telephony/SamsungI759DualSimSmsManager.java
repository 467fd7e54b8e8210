/*
 * Keeps all of SonyDualSmsManager and reports phonetype as its column name.
 */
package com.p1.tornenix.sms.telephony;

public class SamsungI759DualSimSmsManager extends SonyDualSmsManager {
    public SamsungI759DualSimSmsManager(int simId) {
        super(simId);
    }
    
    @Override
    public final String getDatabaseColumnName() {
        return "phonetype";
    }
}
