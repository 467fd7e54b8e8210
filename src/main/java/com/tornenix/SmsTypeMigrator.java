/*
 * Rewrites SMS provider rows whose type column is 21 to type 2 on a minimum-priority thread named
 * "migrate". It first collects matching ids, closes the cursor, then issues one update with an
 * "_id in (...)" clause, and records completion through ChompPrefs.setMigrationDone only when the
 * query returned a cursor. Any Throwable is logged and swallowed, so a failed run leaves the
 * migration unmarked.
 */
package com.tornenix;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.List;

public final class SmsTypeMigrator extends Thread {
    private Context context;

    public SmsTypeMigrator(Context context) {
        super("migrate");
        this.context = context;
        setPriority(Thread.MIN_PRIORITY);
    }
    
    @Override
    public void run() {
        try  {
            List<Long> ids = new ArrayList<Long>();
            Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {"_id", "type"}, "type = 21", null, null);
            if (c != null) {
                try {
                    // Collect all the ids for which the type has to be changed.
                    while (c.moveToNext()) {
                        ids.add(c.getLong(0));
                    }
                }
                finally {
                    Util.closeQuietly(c);
                }
    
                // No update is sent when nothing matches, but the migration is still marked done.
                if (!ids.isEmpty()) {
                    context.getContentResolver().update(Telephony.Sms.CONTENT_URI, new ContentValuesBuilder().putInteger("type", Integer.valueOf(2)).values, "_id in (" + TextHelper.join(ids, ",") + ")", null);
                }
    
                ChompPrefs.setMigrationDone(context);
            }
        }
        catch (Throwable t) {
            Logger2.warn("TorneNix", "%s: doInBackground() Failed to run migration %s", this, t);
        }
    }
}
