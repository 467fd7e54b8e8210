/*
 * Tests that PhoneNumbers.formatNumber and isSameNumber treat numbers in E.164 form under a given
 * region. The region is a PhoneNumberContext with only its countryCode set.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornenix.PhoneNumberContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;

/**
 * Numbers are compared in E.164 form: a national number gets the default region's country code and
 * loses its trunk prefix; an international one keeps its own country code; text that is no number
 * comes back unchanged.
 */
@RunWith(HostRunner.class)
public class PhoneNumbersFormatTest {

    /**
     * Only countryCode is set. Every other field keeps the default from PhoneNumberContext's
     * constructor.
     */
    private static PhoneNumberContext region(String countryCode) {
        PhoneNumberContext context = new PhoneNumberContext();
        context.countryCode = countryCode;
        return context;
    }

    @Test
    public void nationalNumbersTakeTheRegionsCountryCode() {
        assertEquals("+16502530000", PhoneNumbers.formatNumber("(650) 253-0000", region("US")));
        // In GB, "020 7946 0958" drops the trunk 0 and gets +44, giving +442079460958.
        assertEquals("+442079460958", PhoneNumbers.formatNumber("020 7946 0958", region("GB")));
    }

    @Test
    public void internationalNumbersKeepTheirCountryCode() {
        PhoneNumberContext us = region("US");
        assertEquals("+442079460958", PhoneNumbers.formatNumber("+44 20 7946 0958", us));
        assertEquals("+16502530000", PhoneNumbers.formatNumber("+1 650-253-0000", us));
        // The national text matches the international one only when the region is GB. Under US it
        // is not read as a British number.
        assertTrue(PhoneNumbers.isSameNumber("+44 20 7946 0958", "020 7946 0958", region("GB")));
        assertFalse(PhoneNumbers.isSameNumber("+44 20 7946 0958", "020 7946 0958", us));
    }

    @Test
    public void aTelUriWithAnEmptyPhoneContextIsFormatted() {
        // A tel: URI with an empty phone-context parameter is still formatted under the region's
        // country code.
        assertEquals("+16502530000", PhoneNumbers.formatNumber("tel:650-253-0000;phone-context=", region("US")));
    }

    @Test
    public void textThatIsNoNumberComesBackUnchanged() {
        // Text with no digits to parse comes back as given.
        assertEquals("Mum", PhoneNumbers.formatNumber("Mum", region("US")));
    }
}
