/*
 * Stand-in for the repackaged libphonenumber's PhoneNumberUtil (com.p1.tornenix.f.a.b_2), with the
 * steps of parse and format that the app's PhoneNumbers inlines. Each step hands on to the served
 * libphonenumber (com.googlecode.libphonenumber); the few its current version has no such step for
 * (possible-number pattern check, country-code prefix) are done here.
 */
package com.p1.tornenix.f.a;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtilAccess;
import com.google.i18n.phonenumbers.Phonemetadata.NumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {
    /** The logger of the served library's PhoneNumberUtil. */
    public static final Logger a = Logger.getLogger(PhoneNumberUtil.class.getName());
    /** Plus signs. */
    public static final Pattern b = PhoneNumberUtilAccess.PLUS_CHARS_PATTERN;
    /** Punctuation between digit groups. */
    public static final Pattern c = Pattern.compile("[" + PhoneNumberUtilAccess.VALID_PUNCTUATION + "]+");
    /** A character a phone number can start with. */
    public static final Pattern d = Pattern.compile("[" + PhoneNumberUtilAccess.PLUS_CHARS + "\\p{Nd}]");
    /** Start of a second number in the same text. */
    public static final Pattern e = PhoneNumberUtilAccess.SECOND_NUMBER_START_PATTERN;
    /** Trailing characters that cannot end a number. */
    public static final Pattern f = PhoneNumberUtilAccess.UNWANTED_END_CHAR_PATTERN;
    /** First group ($1) of a format. */
    public static final Pattern i = Pattern.compile("(\\$\\d)");
    /** Carrier code placeholder of a formatting rule. */
    public static final Pattern j = Pattern.compile("\\$CC");

    private static b_2 instance;

    /** Country calling code to its regions. */
    public final Map<Integer, List<String>> k;
    /** Compiled patterns of the metadata. */
    public final RegexCache l = new RegexCache(100);
    private final PhoneNumberUtil util;

    private b_2(PhoneNumberUtil util) {
        this.util = util;
        Map<Integer, List<String>> regions = new HashMap<Integer, List<String>>();
        for (int callingCode : util.getSupportedCallingCodes()) {
            regions.put(callingCode, util.getRegionCodesForCountryCode(callingCode));
        }
        this.k = Collections.unmodifiableMap(regions);
    }

    /** getInstance */
    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2(PhoneNumberUtil.getInstance());
        }
        return instance;
    }

    /** isViablePhoneNumber */
    public static boolean a(String number) {
        return PhoneNumberUtilAccess.isViablePhoneNumber(number);
    }

    /** maybeStripExtension: removes the extension from number and returns it ("" if none). */
    public static String b(StringBuilder number) {
        return PhoneNumberUtilAccess.maybeStripExtension(a().util, number);
    }

    /** normalize: the number in place, as digits (and letters mapped to digits). */
    public static StringBuilder a(StringBuilder number) {
        return PhoneNumberUtilAccess.normalize(number);
    }

    /**
     * testNumberLengthAgainstPattern: the whole number matches → possible; only a prefix
     * matches → too long; else too short.
     */
    public static int a(Pattern numberPattern, String number) {
        Matcher matcher = numberPattern.matcher(number);
        if (matcher.matches()) {
            return c_2.a;
        }
        if (matcher.lookingAt()) {
            return c_2.d;
        }
        return c_2.c;
    }

    /** setItalianLeadingZerosForPhoneNumber */
    public static void a(String nationalNumber, d_2.a_2 phoneNumber) {
        PhoneNumber number = new PhoneNumber();
        PhoneNumberUtilAccess.setItalianLeadingZerosForPhoneNumber(nationalNumber, number);
        phoneNumber.copyFrom(number);
    }

    /** prefixNumberWithCountryCallingCode */
    public static void a(int countryCallingCode, int numberFormat, StringBuilder formattedNumber) {
        switch (numberFormat) {
            case a_2.a:
                formattedNumber.insert(0, countryCallingCode).insert(0, '+');
                return;
            case a_2.b:
                formattedNumber.insert(0, ' ').insert(0, countryCallingCode).insert(0, '+');
                return;
            case a_2.d:
                formattedNumber.insert(0, '-').insert(0, countryCallingCode).insert(0, '+').insert(0, "tel:");
                return;
            default:
                // National format: no prefix.
        }
    }

    /** isValidRegionCode */
    public boolean b(String regionCode) {
        return regionCode != null && util.getSupportedRegions().contains(regionCode);
    }

    /** getMetadataForRegion; null for an unknown region. */
    public com.p1.tornenix.f.a.c_2.b_2 c(String regionCode) {
        return com.p1.tornenix.f.a.c_2.b_2.of(PhoneNumberUtilAccess.getMetadataForRegion(util, regionCode));
    }

    /**
     * maybeExtractCountryCode: the country calling code at the start of number (0 if none), with
     * the rest of the number put in nationalNumber and the code set on phoneNumber.
     */
    public int a(String number, com.p1.tornenix.f.a.c_2.b_2 defaultRegionMetadata, StringBuilder nationalNumber,
            boolean keepRawInput, d_2.a_2 phoneNumber) throws com.p1.tornenix.f.a.a_2 {
        PhoneNumber real = new PhoneNumber();
        try {
            int countryCode = PhoneNumberUtilAccess.maybeExtractCountryCode(util, number,
                    defaultRegionMetadata == null ? null : defaultRegionMetadata.real, nationalNumber, keepRawInput, real);
            // The served library can also record a country code source and the raw input on its
            // number when keepRawInput is set, but copyFrom takes only the country code and the
            // leading-zero fields, so these never reach phoneNumber as they would on the library's
            // own number.
            phoneNumber.copyFrom(real);
            return countryCode;
        } catch (NumberParseException e) {
            throw com.p1.tornenix.f.a.a_2.from(e);
        }
    }

    /** getRegionCodeForCountryCode; "ZZ" for an unknown code. */
    public String a(int countryCallingCode) {
        return util.getRegionCodeForCountryCode(countryCallingCode);
    }

    /** getMetadataForRegionOrCallingCode */
    public com.p1.tornenix.f.a.c_2.b_2 a(int countryCallingCode, String regionCode) {
        return com.p1.tornenix.f.a.c_2.b_2.of(PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(regionCode)
                ? PhoneNumberUtilAccess.getMetadataForNonGeographicalRegion(util, countryCallingCode)
                : PhoneNumberUtilAccess.getMetadataForRegion(util, regionCode));
    }

    /** maybeStripNationalPrefixAndCarrierCode */
    public boolean a(StringBuilder number, com.p1.tornenix.f.a.c_2.b_2 metadata, StringBuilder carrierCode) {
        return PhoneNumberUtilAccess.maybeStripNationalPrefixAndCarrierCode(util, number, metadata.real, carrierCode);
    }

    /** chooseFormattingPatternForNumber; null when no format fits. */
    public com.p1.tornenix.f.a.c_2.a_2 a(List<com.p1.tornenix.f.a.c_2.a_2> availableFormats, String nationalNumber) {
        List<NumberFormat> real = new ArrayList<NumberFormat>(availableFormats.size());
        for (com.p1.tornenix.f.a.c_2.a_2 format : availableFormats) {
            real.add(format.real);
        }
        NumberFormat chosen = PhoneNumberUtilAccess.chooseFormattingPatternForNumber(util, real, nationalNumber);
        for (com.p1.tornenix.f.a.c_2.a_2 format : availableFormats) {
            if (format.real == chosen) {
                return format;
            }
        }
        return null;
    }

    /** PhoneNumberFormat. */
    public static final class a_2 {
        public static final int a = 0;
        public static final int b = 1;
        public static final int c = 2;
        public static final int d = 3;

        private a_2() {
        }
    }

    /** ValidationResult. */
    public static final class c_2 {
        /**
         * There is no constant for 1, which the library's ValidationResult gives to
         * INVALID_COUNTRY_CODE, so nothing in this stub can return that result.
         */
        public static final int a = 0;
        public static final int c = 2;
        public static final int d = 3;

        private c_2() {
        }
    }
}
