/*
 * Stand-in for the Flurry SDK's native ads (com.flurry.android.ads): the stage at which an ad
 * failed.
 */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    /**
     * Only FETCH here; Flurry's enum also has RENDER and CLICK.
     */
    FETCH
}
