/*
 * Stand-in for the cloud file chooser's app-key holder (com.cloud.storage.auth.AppKey): a chooser
 * (com.b.a.a.c_2) made for one app key.
 */
package com.cloud.storage.auth;

import com.b.a.a.c_2;

public class AppKey extends c_2 {
    public AppKey(String appKey) {
        super(appKey);
    }
}
