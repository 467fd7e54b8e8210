/*
 * Picks the country code for number handling and holds reusable buffers. The network country ISO,
 * upper-cased, is used first. If it is empty, the default locale's country is used, and "US" is
 * the last fallback. The constructor also creates a 20-character buffer and a parse state object.
 */
package com.tornenix;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.p1.tornenix.f.a.d_2;
import com.p1.tornenix.sms.SmsManagerHolder;
import com.tornenix.util.CarrierUtils;

import java.util.Locale;

public final class PhoneNumberContext
{
    public StringBuilder buffer;
    public d_2.a_2 parseState;
    public String countryCode;
    public SmsManagerHolder smsSettings;

    public PhoneNumberContext()
    {
        smsSettings = SmsManagerHolder.getInstance();
        TelephonyManager telephonyInfo = CarrierUtils.getTelephonyManager(smsSettings.context);
        String simCountryISO = telephonyInfo.getNetworkCountryIso();
        if (!TextUtils.isEmpty(simCountryISO))
            simCountryISO = simCountryISO.toUpperCase(Locale.US); // Per API spec, this is an iso country code.
        if (TextUtils.isEmpty(simCountryISO))
            simCountryISO = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(simCountryISO))
            simCountryISO = "US";

        countryCode = simCountryISO;
        parseState = new d_2.a_2();
        buffer = new StringBuilder(20);
    }
}
