/*
 * Outgoing rows and the factory's column check use sim_id, while incoming rows still use the
 * parent's discovered column name.
 */
package com.p1.tornenix.sms.telephony;

public class XiomiDualSimManager extends SonyDualSmsManager {

    public XiomiDualSimManager(int sim) {
        super(sim);
    }

    @Override
    public final String getSimColumnName() {
        return "sim_id";
    }
}
