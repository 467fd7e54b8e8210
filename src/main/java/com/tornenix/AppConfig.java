/*
 * Holds build switches as mutable public static booleans that other classes read directly; every
 * one starts false, so each debug, test, simulation and override path behind them stays off unless
 * some code assigns a switch at run time. Nothing here synchronises the fields, so a change made
 * on one thread is not guaranteed to be seen at once by another.
 */
package com.tornenix;

/**
 * Build switches read by the code. This is the release configuration: not a test build, and every
 * debug, test, simulation and override switch off.
 */
public final class AppConfig {
    /**
     * Private: the class only carries static fields and is never instantiated.
     */
    private AppConfig() {
    }

    /** Test or development builds. */
    public static boolean testBuild = false;
    public static boolean testMode = false;
    public static boolean runningUnderTest = false;

    /** Debug output and tools. */
    public static boolean debugEnabled = false;
    public static boolean DEBUG_EMOJI = false;
    /**
     * VIEW_SERVER_ENABLED, viewServerEnabled and debugViewServer are three separate fields;
     * setting one does not change the others.
     */
    public static boolean VIEW_SERVER_ENABLED = false;
    public static boolean viewServerEnabled = false;
    public static boolean debugViewServer = false;

    /** Adverts and billing test switches. */
    public static boolean testAds = false;
    public static boolean useSampleAds = false;
    public static boolean TEST_AD_FAILOVER = false;
    public static boolean delayAdLoading = false;
    public static boolean simulateSlowAdLoading = false;
    public static boolean disableInAppBilling = false;
    public static boolean fakeSkuDetails = false;

    /** Simulated results and delays. */
    public static boolean simulateSendResult = false;
    public static boolean simulateDelayedResult = false;
    public static boolean simulateNoResult = false;
    public static boolean extraSentResult = false;
    public static boolean delayedRefresh = false;
    public static boolean pauseDelayBar = false;
    public static boolean DELAY_DEX_LOAD = false;

    /** Device overrides. */
    public static boolean FAKE_DUAL_SIM = false;
    public static boolean huaweiOverride = false;
    public static boolean legacySmsBackend = false;
    public static boolean pebbleSupported = false;

    /** The plus panel opens on the recents tab rather than the first emoji page. */
    public static boolean startOnFirstPage = false;
}
