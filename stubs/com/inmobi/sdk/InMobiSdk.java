/*
 * Stand-in for the InMobi SDK's public API (com.inmobi.sdk.InMobiSdk): SDK initialisation with the
 * account id and the GDPR consent object.
 */
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    static volatile String accountId;
    static volatile JSONObject consent;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent) {
        // Only keeps the id and consent and ignores context, where InMobi's init starts its SDK.
        InMobiSdk.accountId = accountId;
        InMobiSdk.consent = consent;
    }
}
