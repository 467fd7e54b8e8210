/*
 * Tests how ChompPrefs stores and matches per-number data. A phone number is matched whether it is
 * written in international or national form, with or without spaces, and an email-like address is
 * matched in lower case. Per-number vibrate and ringtone settings are keyed by toPhoneKey and fall
 * back to the general settings for unknown numbers. The last test checks that licence, voucher
 * credit and trial state change only through the app's own setters.
 */
package com.tornenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;

/**
 * The blacklist and per-number settings match a number whatever form it is written in, and the
 * licence, trial and credit values only hold what the app's own code stored.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ChompPrefsNumbersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blacklistMatchesANumberWrittenInternationallyOrNationally() {
        // The number is stored in international form with spaces, which must still match the bare
        // national form below.
        ChompPrefs.addBlacklistedAddress(context, "+61 400 000 009");
        // A non-number address matches a lower-cased lookup.
        ChompPrefs.addBlacklistedAddress(context, "Spam@Example.com");
        HashSet<String> blacklist = ChompPrefs.getBlacklistedNumbersNormalised(context);

        assertTrue(ChompPrefs.isNumberInCollection(blacklist, "0400000009"));
        assertTrue(ChompPrefs.isNumberInCollection(blacklist, "+61400000009"));
        assertTrue(ChompPrefs.isNumberInCollection(blacklist, "spam@example.com"));
        assertFalse(ChompPrefs.isNumberInCollection(blacklist, "+61400000010"));
        // A null lookup returns false instead of throwing.
        assertFalse(ChompPrefs.isNumberInCollection(blacklist, null));
    }

    @Test
    public void perNumberSettingsAreFoundUnderEitherForm() {
        // The general pattern is read first and passed as the fallback for numbers that have no
        // setting of their own.
        long[] general = ChompPrefs.getVibratePatternValues(context);
        // The vibrate pattern, the ringtone and the raw mode are each stored under a different
        // written form of the same number, so every lookup below exercises the matching.
        ChompPrefs.setVibrateBehaviourForNumber(context, "None", "+61400000009");
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        ChompPrefs.setAddressRingtone(ringtone, "+61 400 000 009", context);
        // NotificationChannels reads the old per-number mode as text under this key.
        ChompPrefs.sharedPreferences(context).edit()
                .putString("vibrateBehaviourForNumber" + ChompPrefs.toPhoneKey("0400 000 009"), "3").apply();

        assertTrue(ChompPrefs.hasNumberSettings(context, "0400000009"));
        assertArrayEquals(ChompPrefs.getVibratePatternByName("None"),
                ChompPrefs.getVibratePatternForNumber(context, "0400000009", general));
        assertEquals(ringtone, ChompPrefs.getNumberRingtone(context, "0400000009"));
        // The text "3" stored above is parsed back to 3 and found through the international form.
        assertEquals(3, ChompPrefs.getVibrateBehaviourFor(context, "+61400000009"));
        // The set of numbers with custom settings holds keys in toPhoneKey form.
        assertTrue(ChompPrefs.getNumbersWithCustomSettings(context).contains(ChompPrefs.toPhoneKey("+61400000009")));

        assertFalse(ChompPrefs.hasNumberSettings(context, "+61400000010"));
        // An unknown number gets the general pattern and the SMS alert ringtone.
        assertArrayEquals(general, ChompPrefs.getVibratePatternForNumber(context, "+61400000010", general));
        assertEquals(ChompPrefs.getSmsAlertRingtone(context), ChompPrefs.getNumberRingtone(context, "+61400000010"));

        // Clearing with the spaced national form removes settings that were stored under the
        // international form, which leaves the custom-settings set empty.
        ChompPrefs.clearNumberSettings(context, "0400 000 009");
        assertFalse(ChompPrefs.hasNumberSettings(context, "+61400000009"));
        assertTrue(ChompPrefs.getNumbersWithCustomSettings(context).isEmpty());
    }

    @Test
    public void onlyWhatTheAppStoredUnlocksOrCounts() {
        // With nothing stored, no key is valid.
        assertFalse(ChompPrefs.isValidLicenseKey(context, "any-key"));
        ChompPrefs.storeLicenseKey(context, "any-key");
        // Neither the stored raw key nor the session id counts as valid.
        assertFalse(ChompPrefs.isValidLicenseKey(context, ChompPrefs.getSessionId(context)));
        ChompPrefs.setDerivedKey(context, "derived");
        // Only the derived key unlocks; the raw key stored earlier does not.
        assertTrue(ChompPrefs.isValidLicenseKey(context, "derived"));
        assertFalse(ChompPrefs.isValidLicenseKey(context, "any-key"));

        // A voucher received by SMS is no credit until the licence server activated it.
        ChompPrefs.storeHeaderDetails(context, "TOKEN1", 1, "sender", "me", "subject", "body");
        // storeHeaderDetails only records TOKEN1 as unactivated; it adds one credit once
        // setVoucherActivated runs.
        assertEquals(0, ChompPrefs.getVoucherCreditTotal(context));
        assertTrue(ChompPrefs.getUnactivatedVouchers(context).contains("TOKEN1"));
        ChompPrefs.setVoucherActivated(context, "TOKEN1");
        assertEquals(1, ChompPrefs.getVoucherCreditTotal(context));
        assertTrue(ChompPrefs.getUnactivatedVouchers(context).isEmpty());

        // A trial runs only on an end time the licence server signed: none, an empty or a made-up
        // signature starts nothing.
        ChompPrefs.storeTrialStart(context, "", String.valueOf(System.currentTimeMillis() + 60000));
        // The same future end time is used with an empty signature and then a made-up one, and
        // neither starts a trial.
        assertFalse(ChompPrefs.isTrialActive(context));
        ChompPrefs.storeTrialStart(context, "c2lnbmF0dXJl", String.valueOf(System.currentTimeMillis() + 60000));
        assertFalse(ChompPrefs.isTrialActive(context));
    }
}
