/*
 * Stand-in for the Facebook Audience Network SDK as the app's obfuscated copy names it
 * (com.facebook.ads.a_2 = Ad).
 */
package com.facebook.ads;

public interface a_2 {
}
