/*
 * Stores and checks an unlock pattern as a hashed file in the app's files directory, and maps
 * patterns to and from compact strings. A pattern is a list of grid cells, each turned into one
 * byte row*3+column, and hashPattern hashes those bytes with SHA-1 for both saving and checking.
 * The file path is a static field set by the first constructor call, so an instance must be
 * created before any static method that touches the file. Lockout deadlines are read from system
 * settings and accepted only inside a 30-second window.
 */
package com.tornenix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.google.android.collect.Lists;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.views.lockpattern.PatternCell;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public final class LockPatternStore
{
    /**
     * Shared by all instances and static methods; null until the first constructor runs.
     */
    private static String gestureKeyPath;
    
    private final ContentResolver resolver;
    
    /**
     * The Context we're running in.
     */
    public Context context;

    /**
     * @param context The {@link android.content.Context}.
     */
    public LockPatternStore(Context context)
    {
        this.context = context;
        this.resolver = this.context.getContentResolver();
        // Only the first instance sets the path; later contexts do not change it.
        if (gestureKeyPath == null)
        {
        	gestureKeyPath = this.context.getFilesDir().getAbsolutePath() + "gesture.key";
        }
    }

    /**
     * Check to see if a pattern matches the saved pattern.  If no pattern
     * exists, always returns true.
     * @param pattern The pattern to check.
     * @return Whether the pattern matches the stored one.
     */
    public static boolean checkPattern(List<PatternCell> pattern) {
        try {
            // Read all the bytes from the file
            RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "r");
            // The whole file is read into a buffer of its exact length, so the comparison below
            // covers every stored byte.
            final byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            // read gives -1 or 0 for an empty file, which is treated as no stored pattern and
            // accepts any input.
            if (got <= 0) {
                return true;
            }
            // Compare the hash from the file with the entered pattern's hash
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (FileNotFoundException fnfe) {
            // A missing or unreadable file also accepts any pattern, matching the empty-file case.
            return true;
        } catch (IOException ioe) {
            return true;
        }
    }
    public static boolean hasStoredPattern() {
        try {
            // Read a single byte to check that the file isn't empty
            RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "r");
            // readByte throws EOFException, an IOException, on an empty file, so a file emptied by
            // savePattern counts as no pattern.
            raf.readByte();
            raf.close();
            return true;
        } catch (FileNotFoundException fnfe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
    }
    public static void savePattern(List<PatternCell> pattern) {
        byte[] hash = hashPattern(pattern);

        try {
            RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "rw");
            // A null pattern empties the file, after which hasStoredPattern is false and
            // checkPattern accepts anything; hash is null in that case and is not used.
            if (pattern == null) {
                raf.setLength(0);
            } else {
                raf.write(hash, 0, hash.length);
            }
            raf.close();
        } catch (FileNotFoundException fnfe) {
            Log.e("LockPatternUtils", "Unable to save lock pattern to " + gestureKeyPath);
        } catch (IOException ioe) {
            Log.e("LockPatternUtils", "Unable to save lock pattern to " + gestureKeyPath);
        }
    }

    public static List<PatternCell> decodePattern(String deviceId)
    {
        List<PatternCell> pattern = Lists.newArrayList();
        byte[] bytes = deviceId.getBytes();
        for (int i = 0; i < bytes.length; i++)
        {
            byte b = bytes[i];
            // Reverses encodePattern: byte 7 gives row 7/3 = 2 and column 7%3 = 1.
            pattern.add(PatternCell.of(b / 3, b % 3));
        }
        return pattern;
    }
    
    public static String encodePattern(List<PatternCell> pattern)
    {
        if (pattern == null)
        {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++)
        {
            PatternCell dot = pattern.get(i);
            // Row 2, column 1 becomes 2*3+1 = 7, so each cell is one byte and a four-cell pattern
            // becomes a four-character string.
            res[i] = (byte) (dot.row * 3 + dot.column);
        }
        return new String(res);
    }
    
    private static byte[] hashPattern(List<PatternCell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
        	PatternCell cell = pattern.get(i);
            // Same byte encoding as encodePattern, so the stored hash and the checked hash are
            // built from identical cell bytes.
            res[i] = (byte) (cell.row * 3 + cell.column);
        }
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(res);
            return hash;
        } catch (NoSuchAlgorithmException nsa) {
            // Without SHA-1 the raw cell bytes are returned; save and check both go through this
            // method, so they still compare like with like.
            return res;
        }
    }
    
    public final void setPatternLockEnabled(boolean lockEnabled)
    {
        ChompPrefs.isSecurityLockEnabled(context);
        // The enabled flag itself is stored through ChompPrefs.
        ChompPrefs.setPatternLockEnabled(context, lockEnabled);
    }

    /**
     * @return The stored lockout deadline, or 0 if it has already passed or
     * lies more than 30 seconds after {@link android.os.SystemClock#elapsedRealtime()}.
     */
    public final long getLockoutDeadline()
    {
        // The deadline may be at most 30 seconds ahead of the current
        // elapsedRealtime; any other value is treated as no deadline.
        long deadline = Settings.System.getLong(resolver, "lockscreen.lockoutattemptdeadline", 0);
        // With now = 100000, a stored 120000 is returned, while 140000 or 90000 both give 0.
        final long now = SystemClock.elapsedRealtime();
        if ((deadline < now) || (deadline > (now + 30000)))
        {
            return 0;
        }
        return deadline;
    }

    public static long computeLockoutDeadline()
    {
        // The result sits exactly at the upper edge of the window getLockoutDeadline accepts.
        return SystemClock.elapsedRealtime() + 30000;
    }
}
