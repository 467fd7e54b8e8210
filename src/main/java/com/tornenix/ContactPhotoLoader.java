/*
 * Looks up contacts and photos on its own thread, which is started by the constructor.
 * requestLookup puts a number at the front of the queue and run takes from the front, so the
 * newest request is served first. For each number, the thread calls ContactsCache.getContact and
 * loadPhoto with lookup false, so they query directly instead of requeuing. It then posts the
 * results to the handler, which calls the weakly held listeners. ContactsCache adds listeners and,
 * in its finalize, sets stopped and wakes the thread.
 */
package com.tornenix;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ContactPhotoLoader implements Runnable
{
    public interface PhotoLoadListener
    {
        void onPhotoLoaded(String number, ContactInfo contactInfo, Bitmap bmp);
    }

    /**
     * Checked once per loop, so a waiting thread sees it only after being notified.
     */
    volatile boolean stopped = false;
    final ArrayList<String> pendingNumbers = new ArrayList<String>();
    final ArrayList<WeakReference<PhotoLoadListener>> listeners = new ArrayList<WeakReference<PhotoLoadListener>>();
    private final ContactsCache cache;
    private final Handler handler;

    public ContactPhotoLoader(ContactsCache cache, Handler handler)
    {
        this.cache = cache;
        this.handler = handler;

        Thread thread = new Thread(this, "contacts lookup");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    public final void requestLookup(String number)
    {
        synchronized (pendingNumbers)
        {
            // If this number is already queued, move it to the front of the list
            if (pendingNumbers.contains(number))
                pendingNumbers.remove(number);
            // A number already queued moves to the front: a queue of [b, a] becomes [a, b] after
            // requesting a.
            pendingNumbers.add(0, number);
            // Wake up the lookup thread
            pendingNumbers.notify();
        }
    }

    @Override
    public final void run()
    {
        while (!stopped)
        {
            final String lookupNumber;
            synchronized (pendingNumbers)
            {
                if (pendingNumbers.isEmpty())
                {
                    try
                    {
                        pendingNumbers.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // ignore
                    }
                    // After wait returns, nothing is taken; the loop re-checks stopped first,
                    // which lets finalize's notifyAll end the thread.
                    lookupNumber = null;
                }
                else
                    lookupNumber = pendingNumbers.remove(0);
            }

            if (lookupNumber != null)
            {
                /*
                 * Find the contact details.
                 */
                final ContactInfo contact = cache.getContact(lookupNumber, false);

                /*
                 * Notify listeners of the contact and its photo...
                 */
                final Bitmap photo = cache.loadPhoto(contact, false);
                // Listeners run on the handler's thread, and contact or photo may be null.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (WeakReference<PhotoLoadListener> listenerRef: getLiveListeners())
                        {
                            PhotoLoadListener listener = listenerRef.get();
                            if (listener != null)
                                listener.onPhotoLoaded(lookupNumber, contact, photo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes cleared references and returns a copy, so callbacks iterate without holding the
     * list's lock.
     */
    ArrayList<WeakReference<PhotoLoadListener>> getLiveListeners()
    {
        synchronized (listeners)
        {
            // Remove weak references that were collected
            for (Iterator<WeakReference<PhotoLoadListener>> iterator = listeners.iterator(); iterator.hasNext(); )
                if (iterator.next().get() == null)
                    iterator.remove();
            return new ArrayList<WeakReference<PhotoLoadListener>>(listeners);
        }
    }
}
