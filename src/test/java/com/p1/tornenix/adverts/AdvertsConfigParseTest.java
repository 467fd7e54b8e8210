/*
 * Feeds hand-built adverts configs to AdvertsConfigDelegate, then checks the parse result, the
 * stored preferences and the SMS inbox. config builds one response with a config element, a fan
 * provider and an element the parser does not know. Each test changes only the user-group element
 * spliced into the special sale. inboxCount reads the telephony provider and matches the sale text
 * exactly.
 */
package com.p1.tornenix.adverts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony.Sms;

import com.p1.tornenix.adverts.nativeads.FacebookAdItem;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;

import host.HostStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The adverts config: known provider elements become providers with their settings, the config
 * element sets the advert row and the special sale, and a sale reaches the inbox once, only for the
 * users it names. A config that does not parse falls back to the bundled one, which has no provider.
 */
@RunWith(HostRunner.class)
public class AdvertsConfigParseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HostStores.register();
    }

    /**
     * saleUsers goes inside specialsales beside the sale id 41, so passing nothing extra gives a
     * sale that names no user group.
     */
    private static String config(String saleUsers) {
        return "<response>"
                + "<config><row-number>9</row-number>"
                + "<specialsales><id>41</id>" + saleUsers + "<text>Half price today</text><silent>true</silent></specialsales>"
                + "</config>"
                + "<fan><placement-id>123_456</placement-id><second-line>true</second-line>"
                + "<ad-display-time-seconds>30</ad-display-time-seconds></fan>"
                + "<someoneElsesAds><x>1</x></someoneElsesAds>"
                + "</response>";
    }

    private int inboxCount(String body) {
        // Counts the inbox rows whose body equals the given text exactly. A null cursor counts as
        // zero, and the finally block closes any cursor that was returned.
        Cursor cursor = context.getContentResolver().query(Sms.CONTENT_URI, new String[] { Sms.BODY },
                Sms.BODY + " = ?", new String[] { body }, null);
        try {
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Test
    public void knownProvidersAndConfigAreRead() throws Exception {
        AdParseResult result = AdvertsConfigDelegate.parseString(config(""), context);

        // Only the fan element yields a provider, because the unknown element adds no name. names
        // and types therefore hold one entry each, at index 0.
        assertEquals(1, result.names.size());
        assertEquals("fan", result.names.get(0));
        FacebookAdItem.FacebookAdConfig fan = (FacebookAdItem.FacebookAdConfig) result.types.get(0);
        assertEquals("123_456", fan.placementId);
        assertTrue(fan.secondLine);
        // Parsing also stores the advert row number in ChompPrefs, and the test expects 6 there.
        assertEquals(6, ChompPrefs.getArNum(context));
    }

    @Test
    public void saleForUnlicensedUsersReachesTheInboxOnce() throws Exception {
        AdvertsConfigDelegate.parseString(config("<include-unlicensed>true</include-unlicensed>"), context);
        // The same sale, with the same id, is parsed a second time. That second parse must not put
        // the text into the inbox again.
        AdvertsConfigDelegate.parseString(config("<include-unlicensed>true</include-unlicensed>"), context);

        assertEquals(1, inboxCount("Half price today"));
    }

    @Test
    public void saleForLicensedUsersOnlySkipsAnUnlicensedUser() throws Exception {
        // For an unlicensed user, a sale limited to licensed users inserts nothing.
        AdvertsConfigDelegate.parseString(config("<include-licensed>true</include-licensed>"), context);

        assertEquals(0, inboxCount("Half price today"));
    }

    @Test
    public void unparsableConfigFallsBackToTheBundledOneWithNoProvider() {
        // This goes through the app instance's delegate rather than the static parseString. An
        // empty placement-id is the input that makes the config fail to parse.
        AdParseResult result = TorneNix.getInstance().advertsConfigDelegate.parseConfig(
                "<response><fan><placement-id></placement-id></fan></response>");

        assertTrue(result.names.isEmpty());
    }
}
