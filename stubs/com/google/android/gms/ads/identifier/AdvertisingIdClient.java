/*
 * Stand-in for Google Play services' AdvertisingIdClient. Play services is not installed here, so
 * asking for the advertising id fails as it does on a phone without them.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // Always throws here, where Play services' client returns an Info when Play services is
        // present.
        throw new IOException("Google Play services is not available");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
