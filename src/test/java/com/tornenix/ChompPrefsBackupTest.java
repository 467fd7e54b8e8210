/*
 * Tests the round trip between ChompPrefs.backupPrefs and ChompPrefs.restorePrefsBackup on the
 * store that ChompPrefs.sharedPreferences returns. Values are set, backed up, changed, and then
 * restored, and the restored values and their stored types are checked. Licence keys and voucher
 * credits must stay out of the round trip, and a restore with no backup must leave the store
 * unchanged. hasBackupFile and getBackupDate take no context, so these tests rely on each test
 * starting without a backup file.
 */
package com.tornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

/** Backing up the preferences and restoring them (BackupRestorePreferences). */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ChompPrefsBackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same store the ChompPrefs getters read, so a raw edit through it is what those
     * getters see.
     */
    private final SharedPreferences prefs = ChompPrefs.sharedPreferences(context);

    @Test
    public void restoreBringsBackedUpValuesBackWithTheirTypes() {
        prefs.edit().putBoolean("backToList", true).apply();
        ChompPrefs.setSendingIndicatorType(context, ChompPrefs.SENDING_INDICATOR_SPINNER);
        ChompPrefs.setLastVersionCode(context, 123);
        ChompPrefs.setAppAdvertsLastFetch(context, 99L);
        ChompPrefs.addBlacklistedAddress(context, "+61400000009");

        // backupPrefs reports success as true, after which a backup file and its date exist.
        assertTrue(ChompPrefs.backupPrefs(context));
        assertTrue(ChompPrefs.hasBackupFile());
        assertNotNull(ChompPrefs.getBackupDate());

        // alwaysShowTimestamp is set only after the backup, yet it reads false once the restore
        // has run.
        prefs.edit().putBoolean("backToList", false).putBoolean("alwaysShowTimestamp", true).apply();
        ChompPrefs.setSendingIndicatorType(context, ChompPrefs.STYLE_NONE_KEY);
        ChompPrefs.addBlacklistedAddress(context, "+61400000010");

        ChompPrefs.restorePrefsBackup(context);

        assertTrue(ChompPrefs.isBackToList(context));
        assertFalse(ChompPrefs.isAlwaysShowTimestamp(context));
        // The spinner indicator reads back as 2, the same value that the settings-screen test
        // expects.
        assertEquals(2, ChompPrefs.getSendingIndicator(context));
        assertEquals(123, ChompPrefs.getCurrentVersion(context));
        // The blacklist entry was backed up as +61400000009 and still matches the national form
        // 0400000009; the entry added after the backup is gone.
        assertTrue(ChompPrefs.isNumberInCollection(ChompPrefs.getBlacklistedNumbersNormalised(context), "0400000009"));
        assertFalse(ChompPrefs.isNumberInCollection(ChompPrefs.getBlacklistedNumbersNormalised(context), "0400000010"));
        Map<String, ?> all = prefs.getAll();
        // Each value comes back with its own type (Integer, Long, String, Set) rather than all as
        // text.
        assertTrue(all.get("lastVersionCode") instanceof Integer);
        assertTrue(all.get("appAdvertsLastFetch") instanceof Long);
        assertTrue(all.get("sendingIndicatorKey") instanceof String);
        assertTrue(all.get("blacklistedAddresses") instanceof Set);
    }

    @Test
    public void licenceTrialAndCreditsAreNeitherBackedUpNorRestored() {
        ChompPrefs.setVoucherActivated(context, "TOKEN1");
        ChompPrefs.setDerivedKey(context, "key-at-backup");
        assertTrue(ChompPrefs.backupPrefs(context));

        // commit clears the store synchronously, so nothing from before the clear remains when the
        // restore reads the backup.
        prefs.edit().clear().commit();
        ChompPrefs.setDerivedKey(context, "key-after-backup");
        ChompPrefs.restorePrefsBackup(context);

        // The voucher was activated before the backup but restores to no credit, and the derived
        // key set after the backup survives the restore.
        assertEquals(0, ChompPrefs.getVoucherCreditTotal(context));
        assertEquals("key-after-backup", ChompPrefs.getLicenceKey(context));
    }

    @Test
    public void withoutABackupNothingIsRestored() {
        assertFalse(ChompPrefs.hasBackupFile());
        assertNull(ChompPrefs.getBackupDate());
        prefs.edit().putBoolean("backToList", true).apply();

        ChompPrefs.restorePrefsBackup(context);

        // With no backup file, the restore changes nothing, and the value set just before it stays
        // true.
        assertTrue(ChompPrefs.isBackToList(context));
    }
}
