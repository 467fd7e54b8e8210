/*
 * Stand-in for the Flurry SDK's native ads (com.flurry.android.ads): the native-ad events.
 */
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
    void onFetched(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);

    void onExpanded(FlurryAdNative ad);

    void onCollapsed(FlurryAdNative ad);

    void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode);
}
