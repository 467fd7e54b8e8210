/*
 * Runs MultiDex.install on a thread named "dex loader", first sleeping 20 seconds when
 * AppConfig.DELAY_DEX_LOAD is set, then sets the volatile loaded flag and posts a DexLoadedEvent
 * through TorneNix.getAnalytics(). Each start call replaces the static instance, and getInstance
 * returns null before the first.
 */
package com.tornenix;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.tornenix.util.Util;

public final class DexLoader implements Runnable {
    static DexLoader instance;

    private Context context;
    public volatile boolean loaded;
    
    private DexLoader(Context context) {
        this.context = context;
    }
    
    public static void start(Context context) {
        instance = new DexLoader(context);
        new Thread(instance, "dex loader").start();
    }
    
    public static DexLoader getInstance() {
        return instance;
    }

    @Override
    public void run() {
        if (AppConfig.DELAY_DEX_LOAD) Util.sleepQuietly(20000);
        MultiDex.install(context);
        loaded = true;
        TorneNix.getAnalytics().post(new DexLoadedEvent());
    }
    
    public static final class DexLoadedEvent {}
}
