/*
 * Turns JSON text into a ServerConfig. parseServerConfig reads an outer object that holds a
 * version and a details object stored as a string, and fills ServerDetails from that inner object.
 * It then hands a list field of the outer object to parseServerList, which feeds each array
 * element as text to parseServerEntry. Every JSON key and fallback text is produced by
 * LookupStrings.decode where it is used, so the calls share no state.
 */
package com.facebook.vpn.api;

import android.text.TextUtils;

import com.facebook.vpn.config.vpn.ServerConfig;
import com.facebook.vpn.config.vpn.ServerDetails;
import com.facebook.vpn.config.vpn.ServerEntry;
import com.facebook.vpn.util.LookupStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerListParser {
  /**
   * Returns an empty list rather than null when the text is not a JSON array. An element that
   * fails in parseServerEntry ends the loop, so the elements after it are dropped.
   */
  private static List<ServerEntry> parseServerList(String str) {
    List<ServerEntry> arrayList = null;
    try {
      JSONArray jSONArray = new JSONArray(str);
      int length = jSONArray.length();
      arrayList = new ArrayList<>(length);
      for (int i = 0; i < length; i++) {
          // Each element is read as a string and parsed again as its own JSON object, so the array
          // is expected to hold JSON text.
          arrayList.add(parseServerEntry(jSONArray.getString(i)));
       }
    } catch (JSONException e) {
      // Entries parsed before the failure are kept.
      e.printStackTrace();
    }
    // Null here only when the JSONArray constructor itself threw, for example on an empty input
    // string.
    if (arrayList == null) {
      arrayList = new ArrayList<>(0);
    }
    return arrayList;
  }

  /**
   * Throws JSONException when the text is empty, matches the decoded sentinel ignoring case, or is
   * not a JSON object. Missing keys do not fail and take their defaults instead.
   */
  public static ServerEntry parseServerEntry(String str) throws JSONException {
    if (TextUtils.isEmpty(str) || LookupStrings.decode("toMXMolOnUEwv8kw0wtqag%3D%3D").equals(str.toLowerCase())) {
      throw new JSONException(LookupStrings.decode("RRGMmu6rjuHVAnEeDWBiF8cCwPmB5LMyAQuqbo8164M%3D"));
    }
    JSONObject jSONObject = new JSONObject(str);
    String str2 = LookupStrings.decode("W1PhhQGnV6dxUaoV1WKYSA%3D%3D");
    ServerEntry serverEntry = new ServerEntry();
    serverEntry.host = jSONObject.optString(str2, LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.region = jSONObject.optString(LookupStrings.decode("lgQaI%2F1Rw66nj0D2P3QswQ%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.country = jSONObject.optString(LookupStrings.decode("rAx7KVZ3s7b91Al3Pyq7mQ%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.city = jSONObject.optString(LookupStrings.decode("3GGsGE3SdzkuWex41y5%2BhA%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    // The cast keeps only the low 8 bits, so 300 becomes 44, and an absent key gives -1.
    serverEntry.flags = (byte) jSONObject.optInt(LookupStrings.decode("UZ7ysYI%2B%2Bd49MZsBKZh0NA%3D%3D"), -1);
    serverEntry.carrier = jSONObject.optString(LookupStrings.decode("O2rWNKiQpK7734VD2yz4RQ%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    // Falls back to 4 when the key is absent or its value is not numeric.
    serverEntry.priority = jSONObject.optInt(LookupStrings.decode("nxO1HbPCxIOFr31abcOsLg%3D%3D"), 4);
    serverEntry.token = jSONObject.optString(LookupStrings.decode("MeNnHw42bGrpuxPT9pCML8IXFam9QsGoYNhhPrwzygw%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.key = jSONObject.optString(LookupStrings.decode("9MyenLY%2B%2FcoJJGVUSUoRbjUlTNiRC%2FrS4ymoQsZ5GVA%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.serverName = jSONObject.optString(LookupStrings.decode("V%2FV%2B9Hs8rLOw5Be8xr3wBg%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.publicKey = jSONObject.optString(LookupStrings.decode("LPcxTGIsIFjILrShbjy1CA%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    serverEntry.certificate = jSONObject.optString(LookupStrings.decode("g4UnppYCqS%2FvAakpK6H%2F9A%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
    return serverEntry;
  }

  /**
   * Only the empty-or-sentinel check escapes as JSONException. Any other parse failure inside the
   * try, including the explicit throw below, is caught and the method returns null, so callers
   * must check for null.
   */
  public static ServerConfig parseServerConfig(String str) throws JSONException {
    if (TextUtils.isEmpty(str) || LookupStrings.decode("toMXMolOnUEwv8kw0wtqag%3D%3D").equals(str.toLowerCase())) {
      throw new JSONException(LookupStrings.decode("DxpH82Ulh%2FMmxSB5KJk2%2BDaKXd%2BosoidueERWFcfVVw%3D"));
    }
    ServerConfig serverConfig = null;
    try {
      JSONObject jSONObject = new JSONObject(str);
      // The details arrive as a string inside the outer object and are parsed a second time below.
      // A missing key here aborts the parse and the method returns null.
      String string = jSONObject.getString(LookupStrings.decode("Q%2BQa%2BXX7fymDNekz0EriYA%3D%3D"));
      // Same key as the retry delay read later, but taken from the outer object with a default of
      // 0.
      long optLong = jSONObject.optLong(LookupStrings.decode("r4eWtGIykGqbX6eJniYX4A%3D%3D"), 0L);
      if (TextUtils.isEmpty(string)) {
        throw new JSONException(LookupStrings.decode("vbYgWAIABAni6xstv1NAKQvQhZc9HlgVyG1e2lvTjoU9Y5JAxSF51VvryV1sA1gl"));
      }
      JSONObject detailsObject = new JSONObject(string);
      String string2 = detailsObject.getString(LookupStrings.decode("W1PhhQGnV6dxUaoV1WKYSA%3D%3D"));
      String optString = detailsObject.optString(LookupStrings.decode("N3vqWWwobLdy2YSpp38K%2Bw%3D%3D"), null);
      // True when the key is absent or holds 1; any other number, such as 0 or 2, gives false.
      boolean z = detailsObject.optInt(LookupStrings.decode("ycTS7swtmCofvI0JskOp4Q%3D%3D"), 1) == 1;
      int optInt = detailsObject.optInt(LookupStrings.decode("dna328KDMVrh2lXLSFR%2FRw%3D%3D"), 0);
      // These three getString calls make their keys mandatory: if one is missing, the whole config
      // is discarded and null is returned.
      String string3 = detailsObject.getString(LookupStrings.decode("mJyUGYu3MVdTxCGI7eya6g%3D%3D"));
      String string4 = detailsObject.getString(LookupStrings.decode("jJNMNQiuqHU4WXtP24qo4Q%3D%3D"));
      String string5 = detailsObject.getString(LookupStrings.decode("RWQzzmAqyZpXDwca21yBkQ%3D%3D"));
      long optLong2 = detailsObject.optLong(LookupStrings.decode("KF3i1Ivw04TsX%2FZW7YMBRA%3D%3D"), 90L);
      int optInt2 = detailsObject.optInt(LookupStrings.decode("%2FOhE5PPxOj2pXqX2OmDw4A%3D%3D"), 1);
      String optString2 = detailsObject.optString(LookupStrings.decode("uQOgvqe2yEfemZKjKcQcNA%3D%3D"), null);
      long optLong3 = detailsObject.optLong(LookupStrings.decode("r4eWtGIykGqbX6eJniYX4A%3D%3D"), 5L);
      String optString3 = detailsObject.optString(LookupStrings.decode("LPcxTGIsIFjILrShbjy1CA%3D%3D"), null);
      String optString4 = detailsObject.optString(LookupStrings.decode("g4UnppYCqS%2FvAakpK6H%2F9A%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
      String optString5 = detailsObject.optString(LookupStrings.decode("WY4DhfhNrpPtWRCEKetfHQ%3D%3D"), LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D"));
      ServerDetails serverDetails = new ServerDetails();
      serverDetails.address = string2;
      serverDetails.alias = optString;
      serverDetails.enabled = z;
      serverDetails.extra = string5;
      // Truncated to 8 bits, the same way as the ServerEntry flags.
      serverDetails.kind = (byte) optInt;
      serverDetails.status = string3;
      serverDetails.sessionKey = string4;
      serverDetails.timeoutSeconds = optLong2;
      serverDetails.level = (byte) optInt2;
      serverDetails.mode = optString2;
      serverDetails.retryDelay = optLong3;
      serverDetails.name = optString3;
      serverDetails.label = optString4;
      serverDetails.url = optString5;
      // The server list is read from the outer object, not from the details object.
      List<ServerEntry> parseServerList = parseServerList(jSONObject.optString(LookupStrings.decode("3GGsGE3SdzkuWex41y5%2BhA%3D%3D")));
      serverConfig = new ServerConfig();
      serverConfig.details = serverDetails;
      serverConfig.version = optLong;
      serverConfig.servers = parseServerList;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return serverConfig;
  }
}
