/*
 * Caches RecipientList objects keyed by recipient-id strings on top of AsyncResourceCache,
 * building a missing list from the ids through the app's smsIndex. The single instance, created by
 * init and read by getInstance, loads persisted lists from recipient-list.cache in its
 * constructor, and each newly cached entry schedules CacheSaver to rewrite that file as a JSON
 * array of {recipientIds, recipientList} objects. Entries are invalidated when canonical addresses
 * change or the contacts cache is cleared, and loads and invalidations are announced as
 * RecipientListEvent and RecipientIdsEvent through TorneNix.getAnalytics().
 */
package com.tornenix;

import android.content.Context;
import android.util.Log;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.AsyncResourceCache;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class RecipientListCache extends AsyncResourceCache implements CanonicalAddressListener {
    /**
     * Static list returned by defaultValue for ids without a loaded entry; the same object is
     * handed to every caller.
     */
    private static final RecipientList recipients = new RecipientList();
    private static RecipientListCache instance;
    
    public static final class RecipientListEvent {
        public final RecipientList recipientList;
        
        public RecipientListEvent(RecipientList recipientList) {
            this.recipientList = recipientList;
        }
        
        @Override
        public final String toString() {
            return getClass().getSimpleName() + ": recipients: " + recipientList.joinedNames();
        }
    }
    
    public static final class RecipientIdsEvent {
        public final String recipientIds;
        
        public RecipientIdsEvent(String recipientIds) {
            this.recipientIds = recipientIds;
        }
        
        @Override
        public final String toString() {
            return getClass().getSimpleName() + ": recipientIds: " + recipientIds;
        }
    }
    
    /**
     * Builds the JSON under the cache lock, then writes the file outside the lock so file I/O does
     * not hold up cache access.
     */
    private final class CacheSaver implements Runnable {
        @Override
        public void run() {
            List<JSONObject> recipientList = new ArrayList<JSONObject>();
            synchronized (RecipientListCache.this) {
                try {
                    // Iterating a copy keeps the loop independent of changes to the live key set.
                    for (String recipientIds : new HashSet<String>(cache.keySet())) {
                        AsyncResourceCache.CacheEntry entry = (AsyncResourceCache.CacheEntry) cache.get(recipientIds);
                        if (entry != null) {
                            RecipientList recipients = (RecipientList) entry.value;
                            if (recipients != null) {
                                JSONObject json = new JSONObject();
                                json.put("recipientIds", recipientIds);
                                json.put("recipientList", recipients.toJson());
                                recipientList.add(json);
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    Logger2.error("TorneNix", "%s: run() encountered error ", this, e);
                    Log.e("TorneNix", e.getMessage(), e);
                }
            }
            
            // With nothing to save, the existing file is left as it was.
            if (recipientList.isEmpty()) return;
            File cache = cacheFile(context);
            // Output goes to a temp file that is renamed onto the cache file only after writing.
            File temp = Util.getTempFile(cache);
            PrintWriter writer = null;
            boolean failed = false;
            try {
                writer = new PrintWriter(new FileWriter(temp, false), true);
                writer.print("[");
                boolean first = true;
                for (JSONObject rl : recipientList) {
                    if (first) {
                        first = false;
                    }
                    else {
                        writer.print(",");
                    }
                    writer.print(rl.toString());
                }
                writer.print("]");
            }
            catch (IOException e) {
                Logger2.warn("TorneNix", "%s: run() encountered error ", this, e);
                failed = true;
            }
            finally {
                Util.closeWriter(writer);
                // A temp file that could not be opened is not moved over the cache file.
                if (!failed) temp.renameTo(cache);
            }
        }
    }
    
    private CacheSaver saver = new CacheSaver();
    
    @Override
    protected Object loadResource(Context context, String recipientIds) {
        // An id string that resolves to no recipients yields null instead of an empty list.
        RecipientList recipients = new RecipientList(recipientIds, ((TorneNix) context.getApplicationContext()).smsIndex);
        if (recipients.isEmpty()) {
            recipients = null;
        }
        return recipients;
    }

    @Override
    protected void notifyLoaded(Object resource, String recipientIds) {
        super.notifyLoaded((RecipientList) resource, recipientIds);
        
        RecipientList recipients;
        // Reads the stored entry back after the base notification; if the entry is gone, no event
        // is posted.
        synchronized(cache) {
            AsyncResourceCache.CacheEntry entry = (AsyncResourceCache.CacheEntry) cache.get(recipientIds);
            if (entry == null) return;
            recipients = (RecipientList) entry.value;
        }
        
        RecipientListEvent e = new RecipientListEvent(recipients);
        TorneNix.getAnalytics().post(e);
    }

    @Override
    protected Object defaultValue(String recipientIds) {
        return defaultValue();
    }

    @Override
    public Object get(String recipientIds) {
        // Delegates to findListener, which returns the base cache's value cast to RecipientList.
        return findListener(recipientIds);
    }

    private RecipientListCache(Context context) {
        super(context, "recipientsCache");

        // Needs CanonicalAddressCache.getInstance() to exist before init is called.
        CanonicalAddressCache.getInstance().addListener(this);

        // Reads the whole file into memory, parses it as one JSON array and bulk-inserts the lists
        // through putEntries; any exception is logged and the lists parsed so far are dropped,
        // because putEntries is not reached.
        if (cacheFile(context).exists()) {
            HashMap<String, RecipientList> recipientsMap = new HashMap<String, RecipientList>();
            LineNumberReader reader = null;
            try {
                reader = new LineNumberReader(new FileReader(cacheFile(this.context)));
                StringBuilder sb = new StringBuilder(20480);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                JSONTokener tokener = new JSONTokener(sb.toString());    
                JSONArray recipientList = (JSONArray) tokener.nextValue();
                // Each element must be an object; getString and get throw JSONException when
                // recipientIds or recipientList is absent, ending the whole load.
                for (int i = 0, count = recipientList.length(); i < count; i++) {
                    JSONObject rl = (JSONObject) recipientList.get(i);
                    if (rl == null) continue;
                    String ids = rl.getString("recipientIds");
                    JSONArray rtext = (JSONArray) rl.get("recipientList");
                    if (ids != null && rtext != null) {
                        recipientsMap.put(ids, new RecipientList(rtext));
                    }
                }
                this.putEntries(recipientsMap);
            }
            catch (Exception e) {
                Log.e("TorneNix", e.getMessage(), e);
            } 
            finally {
                Util.closeReader(reader);            
            }
        }
        TorneNix.getAnalytics().register(this);
    }

    public static synchronized void init(Context context) {
        // Only the first call creates the instance; getInstance returns null until then.
        if (instance == null) instance = new RecipientListCache(context);
    }
    
    public static synchronized RecipientListCache getInstance() {
        return instance;
    }
    
    private synchronized RecipientList defaultValue() {
        return recipients;
    }
    
    public RecipientList findListener(String recipientIds) {
        RecipientList recipients = (RecipientList) super.get(recipientIds);
        return recipients;
    }
    
    /**
     * Linear scan over every cached list returning the first recipient whose numberOrName equals
     * the argument or shares its PhoneNumbers.lastSevenDigits value; null when nothing matches.
     */
    public Recipient findRecipient(String nameOrNumber) {
        synchronized(this) {
            Recipient ret = null;
            for (Object value : cache.values()) {
                AsyncResourceCache.CacheEntry entry = (AsyncResourceCache.CacheEntry) value;
                if (entry == null || entry.value == null) {
                    continue;
                }
                for (Recipient recipient : (RecipientList) entry.value) {
                    if (!Util.objectsEqual(nameOrNumber, recipient.numberOrName()) && 
                            !Util.objectsEqual(PhoneNumbers.lastSevenDigits(nameOrNumber), PhoneNumbers.lastSevenDigits(recipient.numberOrName()))) {
                        continue;
                    }
                    ret = recipient;
                    break;
                }
                if (ret != null) break;
            }
            return ret;
        }
    }
    
    private static File cacheFile(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), "recipient-list.cache");
    }
    
    @Override
    public void onCanonicalAddressesChanged(List<String> addresses) {
        // A null list invalidates every entry.
        if (addresses == null) {
            invalidateAll();
            return;
        }
        Set<String> keys;
        synchronized(this) {
            // Keys are copied under the lock and invalidated outside it; a key such as "3, 7" is
            // split on ", " and invalidated when any part is in addresses, for example addresses
            // ["7"].
            keys = new HashSet<String>(cache.keySet());
        }
        HashSet<String> toInvalidate = new HashSet<String>();        
        for (String k : keys) {
            if (Util.containsAnyOf(TextHelper.splitToList(k, ", "), addresses)) {
                toInvalidate.add(k);
            }
        }
        for (String ids : toInvalidate) invalidate(ids);
    }

    @Override
    protected void onEntryCached(String recipientIds) {
        // Removing the pending saver first coalesces a burst of new entries into one save two
        // seconds after the last.
        loadHandler.removeCallbacks(saver);
        loadHandler.postDelayed(saver, 2 * 1000);
    }

    @Override
    public void shutdown() {
        // Detaches from the address cache and event registration before the base cache shuts down.
        CanonicalAddressCache.getInstance().removeListener(this);
        TorneNix.getAnalytics().unregister(this);
        super.shutdown();
    }
    
    @Override
    protected void notifyInvalidated(String recipientIds) {
        super.notifyInvalidated(recipientIds);
        // Posted after the base invalidation, carrying the raw id string.
        RecipientIdsEvent e = new RecipientIdsEvent(recipientIds);
        TorneNix.getAnalytics().post(e);
    }

    /**
     * Handles ContactsCache.CacheClearedEvent by dropping every cached list.
     */
    public void onEventMainThread(ContactsCache.CacheClearedEvent e) {
        invalidateAll();
    }
}
