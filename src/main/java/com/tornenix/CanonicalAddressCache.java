/*
 * Maps canonical address ids from the SMS/MMS provider to phone numbers, and keeps them in a
 * comma-separated file in the app cache directory. The private constructor, reached only through
 * init, seeds the shared cache map from that file. It then starts a lowest-priority handler thread
 * and posts a bulk query of the canonical-addresses table to it, which writes every row into the
 * same map under this object's lock. Single ids are resolved through lookupCanonicalAddress. Each
 * newly cached entry schedules a debounced save on that handler and notifies listeners with its
 * key. invalidateAll and clearCanonicalAddresses notify with null.
 */
package com.tornenix;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.p1.tornenix.system.CaughtExceptionReport;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.AsyncResourceCache;
import com.tornenix.util.LogcatReader;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class CanonicalAddressCache extends AsyncResourceCache
{
    /**
     * Builds one "id,value" line per entry while holding the cache's monitor, then writes outside
     * the lock so cache users are not blocked during file IO. For example, id 12 with value
     * 5550100 gives the line "12,5550100". The constructor splits each line at its first comma, so
     * values may contain commas but ids may not.
     */
    final class CacheWriter implements Runnable
    {
        /**
         * Runs on the handler thread, because scheduleSave is the only place it is posted.
         */
        @Override
        public final void run()
        {
            StringBuilder sb = new StringBuilder(1024);
            synchronized (CanonicalAddressCache.this)
            {
                for (String id: cache.keySet())
                    sb.append(id).append(",").append(cache.get(id).value).append("\n");
            }
            String text = sb.toString();
            Util.writeFileAtomically(text, getCacheFile(context2));
        }

    }

    /**
     * Guarded by this object's monitor through the synchronized add, remove and notify methods.
     */
    private final HashSet<CanonicalAddressListener> listeners = new HashSet<CanonicalAddressListener>();
    /**
     * A single reused instance, so scheduleSave can cancel a pending save with removeCallbacks
     * before posting a new one.
     */
    private CacheWriter cacheWriter = new CacheWriter();
    private Context context2;
    /**
     * Runs both the startup bulk query and the delayed saves; its looper is quit in shutdown.
     */
    private Handler handler;
    
    @Override
    protected final Object loadResource(Context context, String id)
    {
        // Delegates to the static lookup with the given context's resolver, which returns null
        // without READ_SMS or for an empty id.
        return lookupCanonicalAddress(id, context.getContentResolver());
    }

    @Override
    protected final Object defaultValue(String id)
    {
        // A fixed placeholder that is the same for every id.
        return "...";
    }

    private CanonicalAddressCache(Context context)
    {
        // Passes the cache name to the base class before any entries are added.
        super(context, "canonicalAddressesCache");
        context2 = context;
        File cacheFile = getCacheFile(context);
        if (cacheFile.exists())
        {
            LineNumberReader reader = null;
            try
            {
                reader = new LineNumberReader(new FileReader(cacheFile));
                HashMap<String, String> initialCache = new HashMap<String, String>();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    if (!TextUtils.isEmpty(line))
                    {
                        int commaIndex = line.indexOf(",");
                        // Requires a comma with at least one character after it. "5," is skipped,
                        // while "5,abc" gives id "5" and value "abc"; ",abc" is kept with an empty
                        // id.
                        if (commaIndex != -1 && commaIndex < line.length() - 1)
                            initialCache.put(line.substring(0, commaIndex), line.substring(commaIndex+1));
                    }
                }
                Logger2.logV("TorneNix", "%s: CanonicalAddressCache(%s) initialCache: %s", this, context, initialCache);
                // Entries are added only after the whole file has been read, so an IOException
                // part way through applies none of them.
                putEntries(initialCache);
            }
            catch (IOException e)
            {
                Log.w("TorneNix", e.getMessage(), e);
            }
            finally
            {
                Util.closeReader(reader);
            }
        }
        else
            Logger2.logV("TorneNix", "%s: CanonicalAddressCache(%s) not cache file", this, context);

        // The constructor returns before the bulk query runs on this thread.
        HandlerThread thread = new HandlerThread("canonical-addresses-cache", Process.THREAD_PRIORITY_LOWEST);
        thread.start();
        handler = new Handler(thread.getLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Without READ_SMS the preload is skipped, and entries then come only from the
                // file and per-id lookups.
                if (!TorneNix.getInstance().hasPermission(Manifest.permission.READ_SMS))
                    return;

                int count = 0;
                Cursor c = null;
                try
                {
                    Logger2.logV("TorneNix", "Querying canonical address table");
                    c = context2.getContentResolver().query(Uri.parse("content://mms-sms/canonical-addresses"), null, null, null, null);
                    // The null check covers a provider that returns no cursor.
                    while (c != null && c.moveToNext())
                    {
                        long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                        String address = c.getString(c.getColumnIndexOrThrow("address"));
                        synchronized (CanonicalAddressCache.this)
                        {
                            // Keys are the decimal text of the row id, matching the string ids
                            // used by lookups. The map is written directly, and this code neither
                            // schedules a save nor notifies listeners.
                            cache.put("" + id, new CacheEntry<Object>(address, false));
                        }
                        count++;
                    }
                }
                catch (Throwable t)
                {
                    Logger2.logE("TorneNix", "Querying canonical address table failed %s", t);
                    // Any failure is reported along with the last 50 logcat lines instead of being
                    // thrown on the handler thread.
                    new CaughtExceptionReport(TorneNix.getInstance(), t, LogcatReader.readLogcat(50)).start();
                }
                finally
                {
                    Util.closeQuietly(c);
                }
                
            }
        });
    }

    @Override
    protected final void onEntryCached(String key)
    {
        super.onEntryCached(key);
        scheduleSave();
        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add(key);
        // A one-element list tells listeners exactly which id changed.
        notifyListeners(keyList);
    }

    @Override
    public final void invalidateAll()
    {
        Logger2.logV("TorneNix", "%s: invalidateCache()", this);
        super.invalidateAll();        
        // A null list tells listeners that any id may have changed.
        notifyListeners(null);
    }

    private static File getCacheFile(Context context)
    {
        // Uses the application context, so every caller resolves to the same fixed file.
        File dir = context.getApplicationContext().getCacheDir();
        return new File(dir, "canonical_addresses.cache");
    }

    private static CanonicalAddressCache instance;

    /**
     * Synchronized and idempotent: concurrent or repeated calls create only one instance.
     */
    public static synchronized void init(Context context)
    {
        if (instance == null)
            instance = new CanonicalAddressCache(context);
    }
    
    /**
     * Returns null until init has run.
     */
    public static synchronized CanonicalAddressCache getInstance()
    {
        return instance;
    }
    
    @Override
    public final synchronized void shutdown()
    {
        super.shutdown();
        // Looper.quit drops pending messages, so a save that is still waiting on its delay is not
        // written.
        handler.getLooper().quit();
    }

    public final String findListener(String id)
    {
        // Resolves an id to its address through the base cache's load and casts the result to
        // String.
        return (String) load(id, false);
    }
    
    private void scheduleSave()
    {
        // Until the delayed write runs, no cache file exists, so a process that starts in that
        // window begins without seeding from the file.
        File cacheFile = getCacheFile(context2);
        if (cacheFile.exists())
            cacheFile.delete();
        // Debounces saves: entries cached at 0 s and at 1.5 s produce one write at about 3.5 s.
        handler.removeCallbacks(cacheWriter);
        handler.postDelayed(cacheWriter, 2000);
    }

    public final void clearCanonicalAddresses()
    {
        Logger2.logV("TorneNix", "%s: clearCanonicalAddresses()", this);
        clearCaches();
        notifyListeners(null);
    }

    public final void removeCanonicalAddresses(String addresses)
    {
        Logger2.logV("TorneNix", "%s: removeCanonicalAddressesFromCache(%s)", this, addresses);
        if (addresses == null)
            return;

        // Both comma and space are delimiters and empty tokens are skipped, so "3, 7,9"
        // invalidates 3, 7 and 9 before a single save.
        StringTokenizer tokenizer = new StringTokenizer(addresses, ", ", false);
        while (tokenizer.hasMoreTokens())
            invalidate(tokenizer.nextToken());
        scheduleSave();
    }

    public synchronized final void addListener(CanonicalAddressListener listener)
    {
        listeners.add(listener);
    }

    public synchronized final void removeListener(CanonicalAddressListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Callbacks run on the caller's thread while it holds this object's lock, so listeners on
     * other threads that call synchronized methods here wait until notification ends.
     */
    private synchronized void notifyListeners(List<String> keyList)
    {
        for (CanonicalAddressListener listener: listeners)
            listener.onCanonicalAddressesChanged(keyList);
    }

    /**
     * This method retrieves the address (phone number) for a given canonical address id.
     */
    public static String lookupCanonicalAddress(String canonicalAddressId, ContentResolver contentResolver)
    {
        Logger2.logV("TorneNix", "%s: lookupCanonicalAddress(%s, %s)", CanonicalAddressCache.class, canonicalAddressId, contentResolver);
        // The permission check comes before the empty-id check, so both cases return null.
        if (!TorneNix.getInstance().hasPermission(Manifest.permission.READ_SMS))
            return null;

        try
        {
            if (TextUtils.isEmpty(canonicalAddressId))
            {
                Logger2.logV("TorneNix", "%s: lookupCanonicalAddress(%s, %s) returning null (recipientId was empty)", CanonicalAddressCache.class, canonicalAddressId, contentResolver);
                return null;
            }

            // Queries one id and takes the first column of the first row as the number.
            Uri uri = Uri.parse("content://mms-sms/canonical-address/" + canonicalAddressId);
            Logger2.logV("TorneNix", "%s: lookupCanonicalAddress(%s, %s) performing query %s", CanonicalAddressCache.class, canonicalAddressId, contentResolver, uri);
            Cursor c = contentResolver.query(uri, null, null, null, null);
            if (c != null)
            {
                try
                {
                    if (c.moveToFirst())
                    {
                        String number = c.getString(0);
                        Logger2.logV("TorneNix", "%s: lookupCanonicalAddress(%s, %s) returning %s", CanonicalAddressCache.class, canonicalAddressId, contentResolver, number);
                        return number;
                    }
                }
                finally
                {
                    // The cursor is closed in finally, even when a number is returned.
                    c.close();
                }
            }
        }
        catch (IllegalStateException e)
        {
            // Only IllegalStateException is caught here; other exceptions reach the caller.
            Log.w("TorneNix", e.getMessage(), e);
            Logger2.logW("TorneNix", "%s: lookupCanonicalAddress(%s, %s) error %s", CanonicalAddressCache.class, canonicalAddressId, contentResolver, e);
        }

        Logger2.logV("TorneNix", "%s: lookupCanonicalAddress(%s, %s) returning null", CanonicalAddressCache.class, canonicalAddressId, contentResolver);
        return null;
    }
}
