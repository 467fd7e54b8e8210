package com.p1.tornenix.system.tts;

import android.content.Context;

/**
 * TtsSpeaker reads this to get the Bluetooth service on API 18 and above.
 */
public final class AppContextHolder {
    
    /*
     *  Holds the supplied context for looking up system services.
     */
    
    Context context;

    public AppContextHolder(Context context) {
       this.context = context;
    }
}
