/*
 * Abstract base for per-SIM SMS managers: getInstance maps a send-method string to a manager, and
 * subclasses supply sending, splitting, length counting and status parsing. The SIM-column methods
 * form pairs, each outer method delegating to an inner one: getSimColumnName to
 * getDatabaseColumnName, fillInExtraColumnsFromReceivedIntent to
 * addExtraColumnsFromReceivedIntent, and addExtraColumnForOutgoingMessage to addSimColumnValue.
 * The base inner methods add nothing, so a single-SIM manager leaves projections and stored values
 * unchanged.
 */
package com.p1.tornenix.sms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.p1.tornenix.sms.telephony.DualSimSmsManagerFactory;

import java.util.ArrayList;

/**
 * Root of the SMS managers: sends, divides and counts messages, reads delivery statuses and fills
 * in the SIM column of the SMS store. The single-SIM default is a {@link DonutAndAboveSmsManager};
 * dual-SIM devices get a manager per SIM from {@link DualSimSmsManagerFactory}.
 */
public abstract class SmsManagerAccessor {
    /**
     * Assigned lazily, and only inside the synchronized getDefault.
     */
    private static SmsManagerAccessor defaultInstance;

    /**
     * The SIM slot this manager sends through; 0 for the single-SIM default.
     */
    protected int simId;

    protected SmsManagerAccessor() {
    }

    /**
     * The single-SIM manager, created once. It sends through the platform's default SmsManager.
     */
    public static synchronized SmsManagerAccessor getDefault() {
        // The check and the assignment both happen under the class lock, so concurrent first calls
        // create just one instance.
        if (defaultInstance == null) {
            defaultInstance = new DonutAndAboveSmsManager();
        }
        return defaultInstance;
    }

    /**
     * The manager for a send method: "carrier_sim2" is SIM 2, any other method SIM 1. Only on a
     * dual-SIM device does SIM 1 get its own dual-SIM manager; otherwise the default one is used.
     */
    public static SmsManagerAccessor getInstance(String sendMethod) {
        if ("carrier_sim2".equals(sendMethod)) {
            // Slot 1 is the second SIM; the factory counts slots from 0.
            return DualSimSmsManagerFactory.getInstance(1);
        }
        // A device whose second-SIM manager does not report dual-SIM falls through to the default
        // manager, even for SIM 1.
        if (isDualSim()) {
            return DualSimSmsManagerFactory.getInstance(0);
        }
        return getDefault();
    }

    /**
     * True when the phone has more than one SIM and the app can send through the second one.
     */
    public static boolean isDualSim() {
        // Both must hold: the telephony handler reports several SIMs, and the factory's slot-1
        // manager answers isMultiSim with true.
        return SmsManagerHolder.getInstance().telephonyHandler.isMultiSim() && isMultiSimSupported();
    }

    /**
     * True when a dual-SIM manager was found for the second SIM on this device.
     */
    public static boolean isMultiSimSupported() {
        // Asks the factory for slot 1 on every call; the base class answers false here unless the
        // returned manager's class overrides isMultiSim.
        return DualSimSmsManagerFactory.getInstance(1).isMultiSim();
    }

    public abstract void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents);

    public abstract ArrayList<String> divideMessage(String text);

    /**
     * Returns message count, code units used, code units remaining and encoding.
     */
    public abstract int[] calculateLength(CharSequence text);

    /**
     * Returns the status of a delivery report PDU, or -1 when it cannot be read.
     */
    public abstract int getMessageStatus(byte[] pdu, String format);

    /**
     * Only dual-SIM managers report true.
     */
    public boolean isMultiSim() {
        return false;
    }

    /**
     * The dual-SIM manager behind this accessor, or null on the single-SIM path.
     */
    public SmsManagerAccessor getManager() {
        // On the base class this is always null, because isMultiSim returns false; a subclass
        // answering true gets itself back.
        return isMultiSim() ? this : null;
    }

    /**
     * The column of the SMS store that names the SIM; null when there is none.
     */
    public String getDatabaseColumnName() {
        return null;
    }

    public String getSimColumnName() {
        return getDatabaseColumnName();
    }

    public boolean hasSimColumn() {
        // Follows getSimColumnName, so overriding either column method also changes this answer.
        return getSimColumnName() != null;
    }

    /**
     * Returns the projection with the SIM column appended, unless there is none or it is already
     * there.
     */
    public String[] addColumns(String[] projection) {
        String column = getSimColumnName();
        // Returns the caller's own array, not a copy, whenever nothing needs adding.
        if (column == null) {
            return projection;
        }
        // Example: {"_id","body"} with a column named sim becomes {"_id","body","sim"}; passing
        // that result in again returns it unchanged.
        for (String name : projection) {
            if (column.equals(name)) {
                return projection;
            }
        }
        // A new array one element longer is filled, so the caller's array is never modified.
        String[] result = new String[projection.length + 1];
        System.arraycopy(projection, 0, result, 0, projection.length);
        result[projection.length] = column;
        return result;
    }

    /**
     * Maps a value read from the SIM column to the SIM slot; by default the column holds the slot.
     */
    public int convertDatabaseValueToSimId(int databaseValue) {
        // Identity mapping: a stored value of 1 means SIM slot 1.
        return databaseValue;
    }

    /**
     * Adds the SIM columns of a received message to the values stored for it.
     */
    public void fillInExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        // Delegates to addExtraColumnsFromReceivedIntent, so overriding the inner method changes
        // what both add.
        addExtraColumnsFromReceivedIntent(intent, message, values);
    }

    /**
     * A single SIM has no column to fill.
     */
    public void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
    }

    /**
     * Adds the SIM columns of a message about to be sent through this manager.
     */
    public void addExtraColumnForOutgoingMessage(ContentValues values) {
        // Delegates to addSimColumnValue, which adds nothing on the base class.
        addSimColumnValue(values);
    }

    /**
     * A single SIM has no column to fill.
     */
    public void addSimColumnValue(ContentValues values) {
    }
}
