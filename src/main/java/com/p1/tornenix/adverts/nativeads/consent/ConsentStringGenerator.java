package com.p1.tornenix.adverts.nativeads.consent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.util.Locale;

/**
 * Builds the IAB consent string (Transparency and Consent Framework v1.1) that ad SDKs read from
 * "IABConsent_ConsentString" once the user has consented in the app's own consent screen: all five
 * purposes allowed and every vendor consented (range encoding, default consent, no exceptions).
 */
public final class ConsentStringGenerator {
    private static final int VERSION = 1;
    /** The app's consent screen is not a registered CMP. */
    private static final int CMP_ID = 0;
    private static final int CONSENT_SCREEN = 1;
    private static final int VENDOR_LIST_VERSION = 1;
    /** Purposes 1 to 5 of the 24 purpose bits. */
    private static final int PURPOSES_ALLOWED = 0xF80000;
    private static final int MAX_VENDOR_ID = 0xFFFF;

    private ConsentStringGenerator() {
    }

    /**
     * timestamp is when consent was given, in milliseconds; language its two-letter code.
     */
    public static String generate(Context context, long timestamp, String language) {
        long deciseconds = timestamp / 100;
        StringBuilder bits = new StringBuilder();
        append(bits, VERSION, 6);
        append(bits, deciseconds, 36);   // created
        append(bits, deciseconds, 36);   // last updated
        append(bits, CMP_ID, 12);
        append(bits, cmpVersion(context), 12);
        append(bits, CONSENT_SCREEN, 6);
        String letters = (language == null || language.length() < 2 ? "en" : language).toUpperCase(Locale.US);
        append(bits, letters.charAt(0) - 'A', 6);
        append(bits, letters.charAt(1) - 'A', 6);
        append(bits, VENDOR_LIST_VERSION, 12);
        append(bits, PURPOSES_ALLOWED, 24);
        append(bits, MAX_VENDOR_ID, 16);
        append(bits, 1, 1);   // range encoding
        append(bits, 1, 1);   // default consent
        append(bits, 0, 12);  // no range entries

        byte[] bytes = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
            }
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * The app's version code, cut to the 12 bits of the field.
     */
    private static int cmpVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode & 0xFFF;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void append(StringBuilder bits, long value, int width) {
        for (int i = width - 1; i >= 0; i--) {
            bits.append(((value >>> i) & 1) == 1 ? '1' : '0');
        }
    }
}
