/*
 * Hashes a caller's key with the Android ID and the first signing certificate into a 30-character
 * hex string, saves it in ChompPrefs, then writes the ChompPrefs mangle group stamp to
 * random.last. Storing only happens if the native library loaded in the static block, and
 * readRandom reads back the property writeRandom writes.
 */
package com.tornenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.system.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Derives a key from the app signature and keeps a "random" value in a file on disk.
 */
public final class RandomIdManager {
    public static volatile boolean nativeLoaded;

    public final Context context;

    static {
        try {
            System.loadLibrary("torneNix");
            nativeLoaded = true;
        } catch (Throwable e) {
            // Any Throwable, UnsatisfiedLinkError included, is caught so class loading still
            // succeeds; storeDerivedKey then does nothing.
            Logger2.warn("TorneNix", "Failed %s", e);
            nativeLoaded = false;
        }
    }

    public RandomIdManager(Context context) {
        this.context = context;
    }

    public final void storeDerivedKey(String key) {
        if (nativeLoaded) {
            String derivedKey = deriveKey(key);
            if (derivedKey != null) {
                ChompPrefs.setDerivedKey(context, derivedKey);
                writeRandom();
            }
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    public String deriveKey(String key) {
        try {
            // Math.abs of Integer.MIN_VALUE stays negative, so that hash would put a minus sign
            // into the hashed text.
            String fullKey = key + TorneNix.getInstance().getAndroidId()
                                    + Math.abs(context.getPackageManager().getPackageInfo(
                                            context.getPackageName(), PackageManager.GET_SIGNATURES)
                                            .signatures[0]
                                            .hashCode());
            // Keeps hex characters 2 through 31, dropping the first two, for 30 characters in all.
            return Util.sha256Hex(fullKey).substring(2, 32);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Read our "random" from the file we stored on disk.
     */
    public String readRandom() {
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(getRandomFile());
            props.load(in);
        } catch (IOException e) {
        } finally {
            Util.closeInputStream(in);
        }

        // Returns null when the file is missing, unreadable or lacks a random entry, since
        // IOException is swallowed above.
        return props.getProperty("random");
    }

    /**
     * Write our "random" out to a file on disk.
     */
    public void writeRandom() {
        File file;
        try {
            file = getRandomFile();
            // Written as a random=value line so Properties.load in readRandom can parse it;
            // getBytes uses the platform default charset, and write failures are ignored.
            StorageUtil.writeBytes(file, ("random" + "=" + ChompPrefs.getMangleGroupStamp(context)).getBytes());
            StorageUtil.makeReadable(file);
        } catch (IOException e) {
        }
    }

    public static File getRandomFile() {
        return new File(StorageUtil.externalDir(StorageUtil.tmpPath), "random.last");
    }
}
