/*
 * Reads and writes a small properties file on shared storage that records a licence key per
 * product. getValue loads the file on each call, and computeLicenceKey derives the expected key
 * through RandomIdManager. writeLicenceFile copies the key kept in ChompPrefs into the file.
 * Comparing the stored key with the derived one is left to callers.
 */
package com.tornenix.util;

import android.content.Context;

import com.tornenix.ChompPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The licence kept on shared storage, so that a bought licence survives a reinstall. The file
 * holds one "product=key" line per licence. A key only counts where it equals the key derived for
 * this device and signature (computeLicenceKey), so a copied file unlocks nothing; with no file
 * the app is unlicensed.
 */
public final class LicenceStore {
    /** While false, TorneNix treats every start as unlicensed without reading the store. */
    public static boolean enabled = true;

    public final Context context;

    public LicenceStore(Context context) {
        this.context = context;
    }

    public static File getLicenceFile() {
        return StorageUtil.tmpFile("licence.properties");
    }

    /**
     * The key stored for the product, or null when there is no licence file or no key for it.
     */
    public final String getValue(String product) {
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(getLicenceFile());
            // The file is read again on every call, so a file written meanwhile is seen at once.
            props.load(in);
        } catch (IOException e) {
            // No readable file means nothing is stored.
            return null;
        } finally {
            // Runs on both the normal path and the early return from the catch, so the stream is
            // closed either way.
            Util.closeInputStream(in);
        }
        return props.getProperty(product);
    }

    /**
     * The license_2 key that a purchase derives on this device (see RandomIdManager.deriveKey).
     */
    public final String computeLicenceKey() {
        return new RandomIdManager(context).deriveKey("license_2");
    }

    /**
     * Writes the licence key kept in ChompPrefs to the licence file. Nothing is written when there
     * is no key; a failed write is ignored and the next start tries again.
     */
    public final void writeLicenceFile() {
        String key = ChompPrefs.getLicenceKey(context);
        if (key == null) {
            return;
        }
        try {
            // Writes a single license_2 line, which getValue("license_2") reads back. getBytes
            // uses the default charset.
            StorageUtil.writeBytes(getLicenceFile(), ("license_2=" + key).getBytes());
        } catch (IOException e) {
            // ignored
        }
    }
}
