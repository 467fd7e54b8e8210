/*
 * Part of the stand-in for the repackaged libphonenumber (com.p1.tornenix.f.a): the app's code
 * inlines steps of PhoneNumberUtil that the served libphonenumber keeps package-private. This class
 * sits in libphonenumber's package and only hands those steps on to the real PhoneNumberUtil.
 */
package com.google.i18n.phonenumbers;

import com.google.i18n.phonenumbers.Phonemetadata.NumberFormat;
import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.List;
import java.util.regex.Pattern;

public final class PhoneNumberUtilAccess {
    public static final String PLUS_CHARS = PhoneNumberUtil.PLUS_CHARS;
    public static final String VALID_PUNCTUATION = PhoneNumberUtil.VALID_PUNCTUATION;
    public static final Pattern PLUS_CHARS_PATTERN = PhoneNumberUtil.PLUS_CHARS_PATTERN;
    public static final Pattern SECOND_NUMBER_START_PATTERN = PhoneNumberUtil.SECOND_NUMBER_START_PATTERN;
    public static final Pattern UNWANTED_END_CHAR_PATTERN = PhoneNumberUtil.UNWANTED_END_CHAR_PATTERN;

    private PhoneNumberUtilAccess() {
    }

    public static boolean isViablePhoneNumber(CharSequence number) {
        return PhoneNumberUtil.isViablePhoneNumber(number);
    }

    public static StringBuilder normalize(StringBuilder number) {
        return PhoneNumberUtil.normalize(number);
    }

    public static void setItalianLeadingZerosForPhoneNumber(CharSequence nationalNumber, PhoneNumber phoneNumber) {
        PhoneNumberUtil.setItalianLeadingZerosForPhoneNumber(nationalNumber, phoneNumber);
    }

    public static String maybeStripExtension(PhoneNumberUtil util, StringBuilder number) {
        return util.maybeStripExtension(number);
    }

    public static PhoneMetadata getMetadataForRegion(PhoneNumberUtil util, String regionCode) {
        return util.getMetadataForRegion(regionCode);
    }

    public static PhoneMetadata getMetadataForNonGeographicalRegion(PhoneNumberUtil util, int countryCallingCode) {
        return util.getMetadataForNonGeographicalRegion(countryCallingCode);
    }

    public static int maybeExtractCountryCode(PhoneNumberUtil util, CharSequence number, PhoneMetadata defaultRegionMetadata,
            StringBuilder nationalNumber, boolean keepRawInput, PhoneNumber phoneNumber) throws NumberParseException {
        return util.maybeExtractCountryCode(number, defaultRegionMetadata, nationalNumber, keepRawInput, phoneNumber);
    }

    public static boolean maybeStripNationalPrefixAndCarrierCode(PhoneNumberUtil util, StringBuilder number,
            PhoneMetadata metadata, StringBuilder carrierCode) {
        return util.maybeStripNationalPrefixAndCarrierCode(number, metadata, carrierCode);
    }

    public static NumberFormat chooseFormattingPatternForNumber(PhoneNumberUtil util, List<NumberFormat> availableFormats,
            String nationalNumber) {
        return util.chooseFormattingPatternForNumber(availableFormats, nationalNumber);
    }
}
