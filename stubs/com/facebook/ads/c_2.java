/*
 * Stand-in for the Facebook Audience Network SDK as the app's obfuscated copy names it
 * (com.facebook.ads.c_2 = AdListener): a(ad, error) onError, a(ad) onAdLoaded, b(ad) onAdClicked,
 * c(ad) onLoggingImpression.
 */
package com.facebook.ads;

public interface c_2 {
    void a(a_2 ad, b_2 error);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);
}
