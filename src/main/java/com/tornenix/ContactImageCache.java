/*
 * Keeps contact photos and display data for conversation threads, with PNG copies in the app's
 * files directory. getContactInfo answers at once from the entries map or from disk. When a thread
 * has no entry, or its entry is flagged, it queues a LoadContactTask on a background looper. That
 * task reads the thread's recipient ids, looks up the contact, stores a new entry, queues a save
 * or delete on a second looper, and tells the thread's weakly held listener. A contacts-cache
 * clear flags every entry for reload; entries is guarded by this object's monitor, pendingLoads
 * and listeners by their own.
 */
package com.tornenix;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A cache of contact images and info, registered by thread id.
 */
public final class ContactImageCache {
    /**
     * Set by the first init call; getInstance returns null until then.
     */
    private static ContactImageCache instance;
    
    /**
     * onContactLoaded is called on the load thread and onThreadUpdated from the cache-cleared
     * handler, both while the listeners monitor is held.
     */
    public interface ContactImageListener {
        /**
         * Tell the listener that a contact has been loaded.
         */
        void onContactLoaded(long threadId, ContactInfo contactInfo);

        /**
         * Tell the listener that a thread has been updated.
         * <p>
         * Any photos or names previously obtained for the thread are likely to have changed.
         */
        void onThreadUpdated(long threadId);

    }
    
    /**
     * Posted through TorneNix.getAnalytics() after each load, carrying the same ContactInfo the
     * listener received.
     */
    public static final class ContactLoadedEvent {
        public final ContactInfo info;

        public ContactLoadedEvent(ContactInfo info) {
            this.info = info;
        }
        
        @Override
        public String toString() {
            return super.toString() + ": threadId: " + info.threadId + ", bitmap: " + (info.bitmap != null);
        }
    }

    /**
     * Posted once per cached thread after a contacts-cache clear.
     */
    public static final class ThreadIdEvent {
        public final long threadId;

        public ThreadIdEvent(long threadId) {
            this.threadId = threadId;
        }
        
        @Override
        public String toString() {
            return getClass().getSimpleName() + ": threadId: " + threadId;
        }
    }

    /**
     * After a load, name holds the contact's personId and number holds the contact's name field;
     * getContactInfo puts entry.name in name and the single recipient's nameOrNumber in number.
     */
    public static final class ContactInfo {
        public String name;
        public Bitmap bitmap;
        public long threadId;
        public String number;

        public ContactInfo() {
        }
        
        public ContactInfo(String name, Bitmap bitmap, long threadId, String number) {
            this.name = name;
            this.bitmap = bitmap;
            this.threadId = threadId;
            this.number = number;
        }
    }

    /**
     * One instance per thread id lives in pendingLoads, so a repeat request reposts the same
     * object rather than queuing a second.
     */
    private final class LoadContactTask implements Runnable {
        private long threadId;
    
        @Override
        @TargetApi(19)
        public void run() {
            CacheEntry entry;
            // The lock is released before the query below so the slow lookup does not block
            // getContactInfo.
            synchronized (ContactImageCache.this) {
                entry = entries.get(threadId);
            }
            // Runs only for threads with no entry or with an entry flagged by a cache clear; an
            // unflagged entry means a load already finished.
            if ((entry == null) || entry.loaded) {
                String recipientIds = null;
                // threadId is a long, so the concatenated selection contains only digits and an
                // optional minus sign.
                Cursor cursor = context.getContentResolver().query(
                        ConversationList.getThreadsUri(),
                        new String[] { "recipient_ids" },
                        "_id = " + threadId,
                        null,
                        null);
                if (cursor != null) {
                    try {
                        // With no row, recipientIds stays null and entries is left unchanged.
                        if (cursor.moveToFirst()) {
                            recipientIds = cursor.getString(0);
                        }
                    }
                    finally {
                        Util.closeQuietly(cursor);
                    }
                }
                
                if (recipientIds != null) {
                    RecipientList recipients = recipientListCache.findListener(recipientIds);
                    if ((recipients != null) && (!recipients.isEmpty())) {
                        String name;
                        // Group threads get a null number; only the first recipient's contact
                        // supplies the photo below.
                        if (recipients.size() == 1) {
                            name = recipients.get(0).nameOrNumber();
                        }
                        else {
                            name = null;
                        }
                        ContactInfo info = new ContactInfo("", null, threadId, name);
                        // A new entry starts with loaded false, so getContactInfo serves it
                        // without another load until a cache clear flags it.
                        entry = new CacheEntry(threadId);

                        Recipient contact = recipients.get(0);
                        com.tornenix.ContactInfo smsContact = contactManager.getContact(contact.numberOrName(), false);
                        if (smsContact != null) {
                            info.name = smsContact.personId;
                            info.number = smsContact.name;
                            entry.name = smsContact.personId;
                            Bitmap bitmap = contactManager.loadPhoto(smsContact, false);
                            // The assignment inside the condition stores the scaled photo in
                            // info.bitmap. With no photo, or a failed scale, any old file is
                            // deleted so getContactInfo stops returning a stale picture.
                            if ((bitmap == null) || ((info.bitmap = scaleForContact(bitmap)) == null)) {
                                deleteBitmapFile(threadId);
                            }
                            else {
                                // SaveBitmapTask clears entry.bitmap once the file is written;
                                // onDisk then sends getContactInfo to the file.
                                entry.onDisk = true;
                                entry.bitmap = info.bitmap;
                                // Saves and deletes share saveHandler's single thread, so they run
                                // in posting order and the latest load's outcome is what stays on
                                // disk.
                                saveHandler.post(new SaveBitmapTask(threadId, info));
                            }
                        }
                        else {
                            deleteBitmapFile(threadId);
                        }

                        // Replacing a flagged entry with this new one clears the flag.
                        synchronized (ContactImageCache.this) {
                            entries.put(threadId, entry);
                        }

                        // getListener may remove a dead weak reference, so the lock spans both the
                        // lookup and the callback.
                        synchronized (listeners) {
                            ContactImageListener listener = getListener(threadId);
                            if (listener != null) {
                                listener.onContactLoaded(threadId, info);
                            }
                            TorneNix.getAnalytics().post(new ContactLoadedEvent(info));
                        }
                    }
                    else {
                        // The recipients could not be resolved, so the entry is dropped and the
                        // next getContactInfo schedules another load.
                        synchronized (ContactImageCache.this) {
                            entries.remove(threadId);
                        }
                    }
                }

                // Lets a later getContactInfo create and post a new task instead of reposting this
                // one.
                synchronized (pendingLoads) {
                    pendingLoads.remove(threadId);
                }
            }
        }
        
        private LoadContactTask(long threadId) {
            this.threadId = threadId;
        }
    }
    
    /**
     * Save a bitmap to disk on a background thread.
     */
    private final class SaveBitmapTask implements Runnable {
        private long threadId;
        private ContactInfo info;

        /**
         * Runs on saveHandler's thread and overwrites any earlier <threadId>.png.
         */
        public void run() {
            final File file = bitmapFile(threadId);
            final Bitmap bitmap = info.bitmap;
            if (bitmap != null) {
                boolean saved = false;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file, false);
                    // PNG is lossless, so the quality argument is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    saved = true;
                } catch (FileNotFoundException e) {
                    Log.w("TorneNix", e.getMessage(), e);
                }
                finally {
                    Util.closeOutputStream(out);
                }
        
                // The memory copy is released only when the write did not throw
                // FileNotFoundException; otherwise entry.bitmap keeps the photo.
                if (saved) {
                    synchronized (ContactImageCache.this) {
                        CacheEntry entry = entries.get(threadId);
                        if (entry != null) {
                            // We re-load it from disk when needed, by clearing this optimization.
                            entry.bitmap = null;
                        }
                    }
                }
            }
        }
        
        private SaveBitmapTask(long threadId, ContactInfo info) {
            this.threadId = threadId;
            this.info = info;
        }
    }

    /**
     * Remember recent thumbnails for a particular conversation.
     */
    public static final class CacheEntry {
        long threadId;
        /**
         * Set to true by the cache-cleared handler to mark the entry for reload; getContactInfo
         * skips scheduling only while it is false.
         */
        public boolean loaded = false;
        String name;
        /**
         * True once a photo has been scaled and queued for saving; with bitmap null it makes
         * getContactInfo read the file.
         */
        boolean onDisk = false;
        Bitmap bitmap;
        
        private CacheEntry(long threadId) {
            this.threadId = threadId;
        }
    }
    
    /**
     * Only the first call creates the instance; later contexts are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ContactImageCache(context);
        }
    }
    
    public static synchronized ContactImageCache getInstance() {
        return instance;
    }
    
    private Context context;
    private Handler loadHandler;
    private Handler saveHandler;
    private ContactsCache contactManager;
    private RecipientListCache recipientListCache;
    /**
     * Public, but every use in this class locks the cache instance first.
     */
    public final HashMap<Long,CacheEntry> entries = new HashMap<Long, CacheEntry>();
    private final HashMap<Long,LoadContactTask> pendingLoads = new HashMap<Long, LoadContactTask>();
    /**
     * Weak values let a listener be collected without unregistering; getListener prunes such
     * mappings.
     */
    public final HashMap<Long,WeakReference<ContactImageListener>> listeners = new HashMap<Long, WeakReference<ContactImageListener>>();
    /**
     * One shared object with all fields null or zero, returned for threads without exactly one
     * recipient; changing it would change what every such caller gets.
     */
    private static final ContactInfo EMPTY_INFO = new ContactInfo();

    private ContactImageCache(Context context) {
        // The application context is stored so this long-lived cache does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        
        // Loads run at background priority and saves at lowest priority, so disk writes yield to
        // lookups.
        HandlerThread loadThread = new HandlerThread("contact-image-cache", Process.THREAD_PRIORITY_BACKGROUND);
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper());
        
        HandlerThread saveThread = new HandlerThread("save-contact-image", Process.THREAD_PRIORITY_LOWEST);
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());

        // Requires the application object to be a TorneNix; its smsIndex supplies contacts and
        // photos.
        contactManager = ((TorneNix) context.getApplicationContext()).smsIndex;
        recipientListCache = RecipientListCache.getInstance();
        
        // Registration is what delivers CacheClearedEvent to onEventMainThread.
        TorneNix.getAnalytics().register(this);
    }
    
    /**
     * Reads the file on the calling thread; getContactInfo calls this while holding the cache
     * monitor.
     */
    private Bitmap loadBitmap(long threadId) {
        File file = bitmapFile(threadId);
        Bitmap bitmap;
        if (file.exists()) {
            bitmap = BitmapUtil.readBitmap(file.getAbsolutePath(), context);
        }
        else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Queued on the save thread so a delete cannot interleave with a pending write of the same
     * file.
     */
    public void deleteBitmapFile(final long threadId) {
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = bitmapFile(threadId);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * For thread 42 this is <filesDir>/42.png, one file per thread.
     */
    private File bitmapFile(long threadId) {
        return new File(context.getFilesDir(), threadId + ".png");
    }

    /**
     * Delete all bitmap files on disk and purge the cache.
     */
    public final void evictAll() {
        // Keys are copied and the map cleared under the lock, and the deletes are queued after it
        // is released. Only threads that had an entry lose their file.
        ArrayList<Long> threadIds;
        synchronized (this) {
            threadIds = new ArrayList<Long>(entries.keySet());
            entries.clear();
        }
        
        for (Long threadId : threadIds) {
            deleteBitmapFile(threadId);
        }
    }
    
    /**
     * Returns at once with what is in memory or on disk; any reload result arrives later through
     * the listener.
     */
    public final ContactInfo getContactInfo(long threadId, String recipientIds) {
        RecipientList recipients = recipientListCache.findListener(recipientIds);
        // Group and unresolved threads get no photo and start no load.
        if ((recipients == null) || (recipients.size() != 1)) {
            return EMPTY_INFO;
        }
        ContactInfo contactInfo;
        boolean hadCacheEntry;
        synchronized (this) {
            CacheEntry entry = entries.get(threadId);
            hadCacheEntry = entry != null;
            
            // With no entry, a file left by an earlier process still supplies the photo, with an
            // empty name, and a load is scheduled below.
            if (!hadCacheEntry) {
                contactInfo = new ContactInfo("", loadBitmap(threadId), threadId, recipients.get(0).nameOrNumber());
            }
            else {
                Bitmap bitmap = entry.bitmap;
                if ((bitmap == null) && entry.onDisk) {
                    bitmap = loadBitmap(threadId);
                }

                contactInfo = new ContactInfo(entry.name, bitmap, threadId, recipients.get(0).nameOrNumber());
                // An unflagged entry is current, so no load is scheduled.
                if (!entry.loaded) {
                    return contactInfo;
                }
            }
        }

        LoadContactTask task;
        boolean hadPendingLoad;
        synchronized (pendingLoads) {
            task = pendingLoads.get(threadId);
            if (task == null) {
                task = new LoadContactTask(threadId);
                pendingLoads.put(threadId, task);
                hadPendingLoad = false;
            }
            else {
                hadPendingLoad = true;
            }
        }

        // Removing and then reposting moves an already queued task to the front. For example, if
        // loads for threads 3 and 5 are waiting and thread 7 is requested, 7 runs next.
        if (hadPendingLoad) {
            loadHandler.removeCallbacks(task);
        }
        loadHandler.postAtFrontOfQueue(task);

        return contactInfo;
    }
    
    public static Bitmap scaleForContact(Bitmap bitmap) {
        // Contact photos become a 54 dp square, converted to pixels by Util.dpToPx.
        int size = Util.dpToPx(54.0F);
        bitmap = BitmapUtil.scale(bitmap, size, size);
        return bitmap;
    }

    /**
     * Quitting both loopers drops tasks still queued; event delivery stops as well.
     */
    public final synchronized void shutdown() {
        loadHandler.getLooper().quit();
        saveHandler.getLooper().quit();
        TorneNix.getAnalytics().unregister(this);
        entries.clear();
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(ContactsCache.CacheClearedEvent event) {
        ArrayList<Long> threadIds;
        synchronized (this) {
            threadIds = new ArrayList<Long>(entries.keySet());
            for (long threadId : threadIds) {
                CacheEntry entry = entries.get(threadId);
                // Flags every entry for reload; cached bitmaps stay in place and are still
                // returned until each reload finishes.
                entry.loaded = true;
            }
        }

        // Each cached thread gets one onThreadUpdated call and one ThreadIdEvent.
        synchronized (listeners) {
            for (long threadId : threadIds) {
                ContactImageListener listener = getListener(threadId);
                if (listener != null) {
                    listener.onThreadUpdated(threadId);
                }
                TorneNix.getAnalytics().post(new ThreadIdEvent(threadId));
            }
        }
    }

    /**
     * Callers in this class hold the listeners monitor. A collected listener has its mapping
     * removed, and null is returned, as for a thread with no registration.
     */
    public ContactImageListener getListener(long threadId) {
        WeakReference<ContactImageListener> ref = listeners.get(threadId);
        ContactImageListener listener;
        if (ref != null) {
            listener = ref.get();
            if (listener == null) {
                listeners.remove(Long.valueOf(threadId));
            }
        }
        else {
            listener = null;
        }
        return listener;
    }
}
