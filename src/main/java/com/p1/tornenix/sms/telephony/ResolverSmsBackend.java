/*
 * Backend that reads SIM rows from the telephony content provider instead of calling a manager.
 * Every public method runs a fresh slot-filtered query through query(), so nothing is cached and a
 * SIM change is seen at once. isAvailable needs a row for slot 0, and isMultiSim needs rows for
 * both slots. getLine1Number takes the number column of the first matching row, and every cursor
 * is closed before the method returns.
 */
package com.p1.tornenix.sms.telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads line numbers from the phone's SIM info table (content://telephony/siminfo), where each
 * inserted SIM has a row with its slot and number.
 */
public final class ResolverSmsBackend extends SmsBackend {
    private static final Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");

    private final ContentResolver resolver;

    public ResolverSmsBackend(Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override
    public final boolean isAvailable() {
        return hasSlot(0);
    }

    @Override
    public final boolean isMultiSim() {
        return hasSlot(0) && hasSlot(1);
    }

    @Override
    public final String getLine1Number(int simSlot) {
        // query returns null on any failure, and ContentResolver.query can itself return null;
        // both cases give null here.
        Cursor cursor = query(simSlot);
        if (cursor == null) {
            return null;
        }
        try {
            // When a slot has several rows only the first is read; a missing number column throws
            // and becomes null.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("number")) : null;
        } catch (Throwable th) {
            return null;
        } finally {
            cursor.close();
        }
    }

    private boolean hasSlot(int simSlot) {
        Cursor cursor = query(simSlot);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Null when the table is missing or cannot be read.
     */
    private Cursor query(int simSlot) {
        try {
            // The slot is bound as a selection argument for the "?" rather than written into the
            // where clause.
            return this.resolver.query(SIM_INFO_URI, new String[] { "slot", "number" }, "slot = ?",
                    new String[] { Integer.toString(simSlot) }, null);
        } catch (Throwable th) {
            return null;
        }
    }
}
