/*
 * Broadcast receiver that runs every Cleanable registered with CleanUpManager when the cleanup
 * alarm fires, logging each failure.
 */
package com.p1.tornenix.system.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CleanUpReceiver extends BroadcastReceiver {
    
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CleanUpReceiver.class);
        return intent;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Copying the list means tasks registered while the loop runs cannot disturb iteration; an
        // exception in one task is logged with that task's toString, and the rest still run.
        List<Cleanable> cleanUps = new ArrayList<>(CleanUpManager.getInstance().pendingCleanups);
        for (Cleanable cleanUp : cleanUps) {
            try {
                cleanUp.run();
            } catch (Exception e) {
                Logger2
                    .error(
                        "TorneNix",
                        "Failed to clean up",
                        new Exception("Error cleaning up. Info: " + cleanUp, e));
            }
        }
    }
}
