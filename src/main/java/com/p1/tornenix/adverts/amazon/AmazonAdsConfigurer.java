/*
 * Registers the app key stored in ChompPrefs with the Amazon ads SDK and then writes that SDK's
 * GDPR flags into the default shared preferences. The legitimate-interest setting picks the
 * branch. When it is set, the subject flag is "0" and any consent string is removed. Otherwise a
 * consent string is generated only if GDPR is included and consent was given.
 */
package com.p1.tornenix.adverts.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.device.ads.AdRegistration;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.adverts.AppContextHolder;
import com.p1.tornenix.adverts.ConsentRecorder;
import com.p1.tornenix.adverts.nativeads.consent.ConsentStringGenerator;

public final class AmazonAdsConfigurer {

  public static void configure(Context context) {
    String aKey = ChompPrefs.getAkey(context);
    // With no stored key, nothing is registered and no preference is touched.
    if (aKey != null) {
      AdRegistration.setAppKey(aKey);

      SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor edit = defaultSharedPreferences.edit();
      if (ChompPrefs.isGdprLegitimateInterest(new AppContextHolder().appContext)) {
        edit.putString("aps_gdpr_pub_pref_li", "1");
        edit.putString("IABConsent_SubjectToGDPR", "0");
        edit.remove("IABConsent_ConsentString");
      } else {
        edit.putString("aps_gdpr_pub_pref_li", "0");
        ConsentRecorder consentRecorder = new ConsentRecorder();
        // Both conditions must hold for a consent string. If either fails, the same subject "0"
        // and removal path as the legitimate-interest branch is taken.
        if (ChompPrefs.isIncludeGdpr(consentRecorder.appContext) && ChompPrefs.isGdprConsent(consentRecorder.appContext)) {
          edit.putString("IABConsent_SubjectToGDPR", "1");
          edit.putString("IABConsent_ConsentString", ConsentStringGenerator.generate(context, ChompPrefs.getGdprTimestamp(consentRecorder.appContext), ChompPrefs.getGdprLanguage(consentRecorder.appContext)));
        } else {
          edit.putString("IABConsent_SubjectToGDPR", "0");
          edit.remove("IABConsent_ConsentString");
        }
      }
      // apply() writes every edit from this editor together, so readers see either all of the old
      // keys or all of the new ones.
      edit.apply();
    }
  }
}
