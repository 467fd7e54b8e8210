/*
 * Caches ContactInfo by extracted digits and photo bitmaps by personId, filled through
 * ContactsAccessor. A call with lookup true returns only cached data and queues the number on
 * ContactPhotoLoader; the loader's thread calls back with lookup false to do the real query, then
 * notifies photo listeners. Both caches are dropped on the end of a sync, on a change to the
 * defaultPhoneNumber preference, and on a ContactsChangedEvent. That event arrives through the
 * event bus this object registers with. A content observer on a low-priority thread watches
 * contacts, and a sync listener pauses it while a sync runs.
 */
package com.tornenix;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.system.BaseSyncListener;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class ContactsCache implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Values may be null, meaning a lookup found no contact; containsKey distinguishes that from a
     * number that has not been looked up.
     */
    public volatile HashMap<String, ContactInfo> contactsByNumber = new HashMap<String, ContactInfo>();
    /**
     * A null value records a failed photo lookup; a cleared soft reference means the photo must be
     * loaded again.
     */
    private volatile HashMap<String, SoftReference<Bitmap>> photoCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Prevents registering the observer and the sync receiver more than once.
     */
    private boolean observing = false;
    private ContactPhotoLoader photoLoader;
    private SyncStateListener syncListener;
    private ContentObserver contentObserver;
    private ContentResolver resolver;
    private Context context;
    public ContactsAccessor accessor;

    public ContactsCache(Context context, ContactsAccessor accessor)
    {
        this.resolver = context.getContentResolver();
        this.accessor = accessor;
        this.context = context;

        // Start off by listening to contact changes
        HandlerThread thread = new HandlerThread("contacts-observer", Process.THREAD_PRIORITY_LOWEST);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        contentObserver = new ContactsObserver(handler);
        // Observing starts only with both permissions; otherwise registerSyncListener can be
        // called later.
        if (TorneNix.getInstance().hasPermission(Manifest.permission.READ_CONTACTS) && TorneNix.getInstance().hasPermission(Manifest.permission.READ_SMS))
            registerSyncListener(context);
        ChompPrefs.registerPrefsListener(context, this);
        // The loader posts its results to the main handler, so photo listeners run on the main
        // thread.
        this.photoLoader = new ContactPhotoLoader(this, TorneNix.getInstance().mainHandler);

        // Registration lets the bus call onEventMainThread when contacts change.
        TorneNix.getAnalytics().register(this);
    }

    public synchronized final void registerSyncListener(Context context)
    {
        if (!observing)
        {
            registerContentObserver();
            
            // The SYNC_STATE_CHANGED broadcast tells us when to reload our contacts
            syncListener = new SyncStateListener();
            context.registerReceiver(syncListener, new IntentFilter("android.intent.action.SYNC_STATE_CHANGED"));

            observing = true;
        }
    }

    
    public final void addPhotoListener(ContactPhotoLoader.PhotoLoadListener listener)
    {
        ContactPhotoLoader loader = photoLoader;
        // Locks the same list that getLiveListeners locks.
        synchronized (loader.listeners)
        {
            if (!loader.listeners.contains(listener))
                loader.listeners.add(WeakReferenceUtil.create(listener));
        }
    }

    public final synchronized void clearCache()
    {
        // Replaces the map instead of clearing it, while photoCache is cleared in place; a
        // CacheClearedEvent then tells subscribers.
        contactsByNumber = new HashMap<String, ContactInfo>();
        photoCache.clear();
        TorneNix.getAnalytics().post(new CacheClearedEvent());
    }

    public final Bitmap getPhoto(String number, boolean lookup)
    {
        Bitmap photo = null;
        // Reads only the cache and never queries on the caller's thread; a missing entry queues a
        // lookup and returns null.
        ContactInfo contactInfo = getContact(number, true);
        if (contactInfo == null)
            photoLoader.requestLookup(number);
        else
            photo = loadPhoto(contactInfo, true);
        return photo;
    }

    public final Bitmap loadPhoto(ContactInfo contactInfo, boolean lookup)
    {
        String contactPath = contactInfo != null ? contactInfo.personId : null;
        Bitmap contactPhoto = null;
        // The special number returns no photo without touching the photo cache.
        if (contactInfo != null && "+9999999998".equals(contactInfo.normalizedNumber))
            // The torneNix team contact has no photo.
            contactPhoto = null;
        else if (contactPath != null)
        {
            synchronized (this)
            {
                // If we have attempted a lookup and it failed before, don't bother trying again
                if (photoCache.containsKey(contactPath))
                {
                    SoftReference<Bitmap> softReference = photoCache.get(contactPath);
                    if (softReference == null)
                        return null;
    
                    contactPhoto = softReference.get();
                    if (contactPhoto != null)
                        return contactPhoto;
                }
            }
            if (lookup)
            {
                // Queues the photo load and returns null; the loader later calls back with lookup
                // false.
                photoLoader.requestLookup(contactInfo.normalizedNumber);
            }
            else
            {
                try
                {
                    // Queries the accessor on the calling thread; misses are cached as null so
                    // they are not retried.
                    contactPhoto = accessor.getContactPhoto(contactPath);
                    synchronized (this)
                    {
                        if (contactPhoto != null)
                            photoCache.put(contactPath, new SoftReference<Bitmap>(contactPhoto));
                        else
                            // Cache misses too so we don't keep trying
                            photoCache.put(contactPath, null);
                    }
                }
                catch (OutOfMemoryError e)
                {
                    // Forget the entry so the photo can be tried again later
                    synchronized (this)
                    {
                        // Removing the entry, instead of storing null, lets a later call try
                        // again.
                        photoCache.remove(contactPath);
                    }
                }
                catch (NullPointerException e)
                {
                    // ignore, no photo is returned
                }
            }
        }

        return contactPhoto;
    }

    /**
     * Returns a cursor of the contacts of the 10 most recent conversations, or null without
     * the contacts and SMS permissions.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final ContactsCursor getRecentContactsCursor()
    {
        ContactsCursor contactsCursor = null;
        if (TorneNix.getInstance().hasPermission(Manifest.permission.READ_CONTACTS) && TorneNix.getInstance().hasPermission(Manifest.permission.READ_SMS))
        {
            Cursor ref = null;
            try
            {
                // The limit is appended to the sort order to cap the result at the 10 newest
                // threads.
                ref = resolver.query(ConversationList.getThreadsUri(), new String[] { "date", "recipient_ids" }, null, null, "date desc limit 10");
                MatrixCursor mxCursor = new MatrixCursor(new String[] { "_id", "number", "display_name", "type" });
                int numContacts = 0;
                // The cap is checked per thread only, so one thread with several recipients can
                // push the count past 10; with 9 contacts, a thread with 3 recipients gives 12
                // rows.
                while (ref.moveToNext() && numContacts < 10)
                {
                    // recipient_ids is a space-separated list of canonical address ids.
                    String addressIds = ref.getString(1);
                    StringTokenizer tokenizer = new StringTokenizer(addressIds, " ");
                    while (tokenizer.hasMoreTokens())
                    {
                        String addressId = tokenizer.nextToken();
                        // Ids with no resolved address are skipped.
                        String number = CanonicalAddressCache.getInstance().findListener(addressId);
                        if (number != null)
                        {
                            ContactInfo contactInfo = getContact(number, false);
                            if (contactInfo != null)
                            {
                                // Row values follow the column order _id, number, display_name,
                                // type.
                                mxCursor.addRow(new Object[] { contactInfo.contactId, contactInfo.number, contactInfo.name, contactInfo.label });
                                numContacts++;
                            }
                        }
                    }
                }
                contactsCursor = new ContactsCursor(mxCursor, new ContactCursorMapper());
            }
            finally
            {
                // Only the threads cursor is closed; the returned wrapper over mxCursor belongs to
                // the caller.
                Util.closeQuietly(ref);
            }
        }

        return contactsCursor;
    }

    public final ContactInfo getContact(String number, boolean lookup)
    {
        ContactInfo contactInfo;
        if ("+9999999998".equals(number))
        {
            // Built new on each call and never cached or announced as an event.
            contactInfo = new ContactInfo(-1, context.getString(R.string.tornenix_team), number, number, null, "", false);
        }
        else
        {
            String normalizedNumber = PhoneNumbers.extractDigits(number);
            synchronized (this)
            {
                // containsKey makes a cached null return null without querying again.
                if (contactsByNumber.containsKey(normalizedNumber))
                {
                    contactInfo = contactsByNumber.get(normalizedNumber);
                    return contactInfo;
                }
            }

            if (lookup)
            {
                photoLoader.requestLookup(number);
                contactInfo = null;
            }
            else
            {
                contactInfo = accessor.findRecipient(number);
                synchronized (this)
                {
                    // Even a null result is stored, so numbers with no contact are not looked up
                    // again.
                    contactsByNumber.put(normalizedNumber, contactInfo);
                }

                // When no contact matches, the event carries a placeholder built from the digits.
                TorneNix.getAnalytics().post(new ContactUpdatedEvent(contactInfo == null ? new ContactInfo(normalizedNumber) : contactInfo));
            }
        }

        return contactInfo;
    }

    public final String getDisplayName(String number)
    {
        ContactInfo contact = getContact(number, false);
        // Falls back to the raw number only when no contact is found; a found contact's null name
        // is returned as is.
        String displayName = contact != null
                           ? contact.name
                           : number;
        return displayName;
    }

    private void registerContentObserver()
    {
        // Registration goes through the accessor, while unregistering goes straight to the
        // resolver.
        accessor.registerObserver(contentObserver);
    }

    public final void unregisterContentObserver()
    {
        resolver.unregisterContentObserver(contentObserver);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        context.unregisterReceiver(syncListener);
        ContactPhotoLoader loader = photoLoader;
        // Sets stopped before notifyAll, so the woken loader thread sees the flag and exits its
        // loop.
        loader.stopped = true;
        synchronized (loader.pendingNumbers)
        {
            loader.pendingNumbers.notifyAll();
        }
        photoLoader = null;
        syncListener = null;
        super.finalize();
    }

    /**
     * Stops observing while a sync runs, then clears the caches and resumes observing when it
     * ends.
     */
    final class SyncStateListener extends BaseSyncListener
    {
        @Override
        protected final void onSyncStart()
        {
            unregisterContentObserver();        
        }

        @Override
        protected final void onSyncEnd()
        {
            clearCache();
            registerContentObserver();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only the defaultPhoneNumber key clears the caches.
        if ("defaultPhoneNumber".equals(key))
            clearCache();
    }

    public final void onEventMainThread(ContactsObserver.ContactsChangedEvent event)
    {
        // Posted by ContactsObserver after contacts have changed.
        clearCache();
    }

    public static final class CacheClearedEvent
    {
        /* nothing */
    }
    
    public static final class ContactUpdatedEvent
    {
        public final ContactInfo contact;

        public ContactUpdatedEvent(ContactInfo contact)
        {
            this.contact = contact;
        }
    }

    /**
     * The indices match the columns _id, number, display_name and type. As in PhoneRowReader,
     * readLabel gives the name and readDisplayName the type label from the "type" column.
     */
    static final class ContactCursorMapper implements ContactsAccessor.ContactRowReader
    {
        @Override
        public final int getColumnCount()
        {
            return 2;
        }

        @Override
        public final CharSequence readDisplayName(Cursor c)
        {
            return c.getString(3);
        }

        @Override
        public final String readNumber(Cursor c)
        {
            return c.getString(1);
        }
        
        @Override
        public final String readLabel(Cursor c)
        {
            return c.getString(2);
        }

        @Override
        public final long readRowId(Cursor c)
        {
            // Column 0 is _id, which getRecentContactsCursor fills with contactId.
            return c.getLong(0);
        }
    }
}
