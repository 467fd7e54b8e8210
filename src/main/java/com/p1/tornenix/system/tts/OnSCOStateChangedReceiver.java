/*
 * Collects one-shot listeners and runs them when a Bluetooth SCO audio connected broadcast
 * arrives. The owner registers the receiver for SCO state updates and records that in the
 * registered flag. Callers queue listeners with addCallback. onReceive then notifies every queued
 * listener and empties the list, all while holding the lock on the list.
 */
package com.p1.tornenix.system.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;

public class OnSCOStateChangedReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "TorneNix";

    public interface ScoConnectedListener {
        void onScoConnected();
    }
    
    boolean registered = false;
    final ArrayList<ScoConnectedListener> callbacks = new ArrayList<ScoConnectedListener>();
    
    public final void addCallback(ScoConnectedListener scoConnectedListener) {
       synchronized (callbacks) {
          callbacks.add(scoConnectedListener);
       }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(
           LOG_TAG,
           "%s: onReceiver(%s, %s)", this, context, intent);

        // An intent counts only if it is the SCO state update action and carries a state extra
        // equal to connected. A missing extra would default to -1 and fail the test.
        boolean scoConnected = 
           intent != null &&
           AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction()) &&
           intent.hasExtra(AudioManager.EXTRA_SCO_AUDIO_STATE) &&
           intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1) == AudioManager.SCO_AUDIO_STATE_CONNECTED;
        
        if (scoConnected) {
           Logger2.debug(LOG_TAG, "%s: onReceiver(...) bluetooth SCO connected over audio", this);

           // Each callback runs once; the list is emptied after notifying
           synchronized (callbacks) {
               for (ScoConnectedListener scoConnectedListener : callbacks) {
                  scoConnectedListener.onScoConnected();
               }
               callbacks.clear();
           }
        }
    }
}
