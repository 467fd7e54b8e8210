/*
 * Sends and labels SMS for one SIM slot on phones with a Gemini-style dual-SIM API, which is
 * reached only through reflection. The constructor finds the reflected methods, then maps slots 0
 * and 1 to row ids from the telephony siminfo table. Outgoing messages store those ids in the
 * sim_id column, and convertDatabaseValueToSimId maps them back to a slot. isAvailable reports
 * whether both reflected methods were found.
 */
package com.p1.tornenix.sms.telephony;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsMessage;

import com.tornenix.TorneNix;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;
import com.tornenix.util.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GeminiDualSmsManager extends DualSimSmsManager {
    /**
     * The siminfo row id for slot 0 and slot 1. If the lookup fails or finds no row, each holds
     * its own slot index (0 or 1) instead.
     */
    private final int sim1DbValue;
    private final int sim2DbValue;
    /**
     * Static method, so it is invoked with a null target. It takes the slot as an int between the
     * parts list and the intent lists.
     */
    private Method sendMultipartMethod = ReflectionUtil.findMethod("android.telephony.gemini.GeminiSmsManager", "sendMultipartTextMessageGemini", String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class);
    private Method simIdFromMessageMethod = ReflectionUtil.findMethod("android.telephony.SmsMessage", "getSimIdFromMessage");
    
    public GeminiDualSmsManager(int simId) {
        super(simId);

        // Some firmware names the per-message SIM getter differently, so the second name is tried
        // only when the first is absent.
        if (this.simIdFromMessageMethod == null) {
            this.simIdFromMessageMethod = ReflectionUtil.findMethod("android.telephony.SmsMessage", "getMessageSimId");
        }

        // Both ids are read once here and then fixed for this instance, so a SIM swapped in later
        // is not reflected until a new manager is built.
        this.sim1DbValue = getSimSlotFromDb(0);
        this.sim2DbValue = getSimSlotFromDb(1);
        
        Logger2.debug("TorneNix", ":%s GeminiDualSmsManager() sim1DbValue = %d", this, this.sim1DbValue);
        Logger2.debug("TorneNix", ":%s GeminiDualSmsManager() sim2DbValue = %d", this, this.sim2DbValue);
    }

    @Override
    public final boolean isAvailable() {
        return this.sendMultipartMethod != null && this.simIdFromMessageMethod != null;
    }

    @Override
    public final void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        Logger2.debug("TorneNix", "%s: sendMultipartTextMessage(%s, %s, %s, %s, %s)", this,
                destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        
        try {
            // The slot index is passed straight through, not the siminfo id.
            ReflectionUtil.invoke(this.sendMultipartMethod, null, destinationAddress, scAddress, parts, this.simId, sentIntents, deliveryIntents);
        }
        catch (Throwable e) {
            // Reflection failures are wrapped in an unchecked exception, so callers do not have to
            // declare checked ones.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public final void addExtraColumnsFromReceivedIntent(Intent intent, SmsMessage message, ContentValues values) {
        Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s)", this,
                intent, message, values);

        try {
            // Any failure, including a missing method or a non-Integer result, drops into the
            // catch and the base-class handling.
            int simId = (Integer)ReflectionUtil.invoke(this.simIdFromMessageMethod, message);
            Logger2.debug("TorneNix", "%s: fillInExtraColumnsFromReceivedIntent(%s, %s, %s) got simId %d", this,
                    intent, message, values, simId);
            // The value reported by the message is stored as is. It is expected to be a siminfo id
            // like sim1DbValue or sim2DbValue.
            values.put("sim_id", simId);
        }
        catch (Throwable e) {
            super.addExtraColumnsFromReceivedIntent(intent, message, values);
        }
    }
    
    @Override
    public final void addExtraColumnForOutgoingMessage(ContentValues values) {
        Logger2.debug("TorneNix", "%s: addExtraColumnForOutgoingMessage(%s)", this, values);
        // Slot 0 stores sim1DbValue and any other slot stores sim2DbValue.
        values.put("sim_id", this.simId == 0 ? this.sim1DbValue : this.sim2DbValue);
    }

    @Override
    public final String getDatabaseColumnName() {
        return "sim_id";
    }
    
    @Override
    public final int convertDatabaseValueToSimId(int databaseValue) {
        int result;
        
        // Example: if siminfo row 3 has slot 1, then sim2DbValue is 3 and an input of 3 returns 1.
        // If the two values are equal, the first branch wins and 0 is returned.
        if (databaseValue == sim1DbValue) {
            result = 0;
        }
        else if (databaseValue == sim2DbValue) {
            result = 1;
        }
        else {
            // An unknown value is logged with a new Exception to record the call stack, then
            // treated as slot 0.
            Logger2.error("TorneNix", "%s convertDatabaseValueToSimId(%d) called with illegal value %s", this, databaseValue, new Exception());
            result = 0;
        }
        
        Logger2.error("TorneNix", "%s convertDatabaseValueToSimId(%d) returning %d", this, databaseValue, result);
        return result;
    }

    private int getSimSlotFromDb(int simId) {
        Logger2.debug("TorneNix", "%s: getSimSlotFromDb(%d)", this, simId);
        
        // This default is returned on a null cursor, when no row matches, or on any exception.
        int result = simId;
        
        try {
            TorneNix app = TorneNix.getInstance();
            ContentResolver resolver = app.getContentResolver();
            // Every row of siminfo is read. Rows are filtered in the loop rather than in the
            // query.
            Cursor cursor = resolver.query(Uri.parse("content://telephony/siminfo"), null, null, null, null);
            
            if (cursor == null) {
                Logger2.debug("TorneNix", "%s: getSimSlotFromDb(%d) query failed, returning %d", this, simId, result);
            }
            else {
                try {
                    // The first row whose slot column equals the requested slot wins, and its _id
                    // is narrowed to int.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        int slot = cursor.getInt(cursor.getColumnIndexOrThrow("slot"));
                        if (slot == simId) {
                            Logger2.debug("TorneNix", "%s: getSimSlotFromDb(%d) query succeeded, returning %d for id %d", this, simId, simId, id);
                            return (int)id;
                        }
                    }
                }
                finally {
                    // The cursor is closed on both the early return and the normal loop exit.
                    Util.closeQuietly(cursor);
                }
                
                Logger2.debug("TorneNix", "%s: getSimSlotFromDb(%d) query succeeded, but didn't find a matching id so returning simId %d", this, simId, result);
            }
        }
        catch (Throwable e) {
            // Failures such as a missing column from getColumnIndexOrThrow end up here and leave
            // the slot index as the result.
            Logger2.debug("TorneNix", "%s: getSimSlotFromDb() failed to query sim slot from db %s", this, e);
        }
        
        return result;
    }
}
