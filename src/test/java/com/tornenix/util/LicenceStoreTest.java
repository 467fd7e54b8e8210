/*
 * Checks that LicenceStore.getValue finds nothing for "license_2" both when no licence file exists
 * and when the file holds only another product's key. The file is the fixed one given by
 * LicenceStore.getLicenceFile.
 */
package com.tornenix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up licence check finds no licence unless one is stored for the product. */
@RunWith(HostRunner.class)
public class LicenceStoreTest {

    @Test
    public void refusesWithNothingStoredOrAnotherProductStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LicenceStore store = new LicenceStore(context);

        // A new test Application starts with no licence file.
        assertFalse(LicenceStore.getLicenceFile().exists());
        assertNull(store.getValue("license_2"));

        try (FileOutputStream out = new FileOutputStream(LicenceStore.getLicenceFile())) {
            // The file holds key=value text. An entry for a different key does not answer a query
            // for "license_2".
            out.write("remove_ads_yearly_1=abc".getBytes());
        }
        assertNull(store.getValue("license_2"));
    }
}
