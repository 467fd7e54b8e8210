/*
 * Reads RESPONSE_CODE from a service reply bundle. A missing key counts as 0 (OK), and an Integer
 * or Long is accepted, with a Long narrowed to int. Any other type throws a RuntimeException.
 */
package com.p1.tornenix.billing2;

import android.os.Bundle;
import android.util.Log;

public final class ResponseCodes {
    public static int getResponseCode(Bundle bundle) {
        int i;
        Object response = bundle.get("RESPONSE_CODE");
        if (response == null) {
            i = 0;
        } else if (response instanceof Integer) {
            i = ((Integer) response).intValue();
        } else if (response instanceof Long) {
            i = (int) ((Long) response).longValue();
        } else {
            Log.e("TorneNix", "Unexpected type for bundle response code.");
            Log.e("TorneNix", response.getClass().getName());
            // Callers catch this as a general Exception and treat it as a failed call.
            throw new RuntimeException("Unexpected type for bundle response code: " + response.getClass().getName());
        }
        return i;
    }
}
