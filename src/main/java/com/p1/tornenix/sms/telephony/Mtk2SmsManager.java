/*
 * Reuses MtkSmsManager, but its reads and writes go to sub_id instead of sim_id.
 */
package com.p1.tornenix.sms.telephony;

public class Mtk2SmsManager extends MtkSmsManager {
    public Mtk2SmsManager(int simId) {
        super(simId);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sub_id";
    }
}
