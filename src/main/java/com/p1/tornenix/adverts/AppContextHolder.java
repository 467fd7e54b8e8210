/*
 * Captures the application singleton once, when the holder is constructed.
 */
package com.p1.tornenix.adverts;

import android.content.Context;

import com.tornenix.TorneNix;

public final class AppContextHolder {
    public final Context appContext = TorneNix.getInstance();
}
