/*
 * Parses purchase JSON into an object; invalid JSON throws JSONException from the constructor.
 */
package com.p1.tornenix.billing2;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseData {
    JSONObject json;
    
    public PurchaseData(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
    }
}
