package com.p1.tornenix.system;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tornenix.util.WeakReferenceUtil;
import com.p1.tornenix.util.emoji.EmojiSet;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Handles running tasks that do background file processing.
 */
public final class BackgroundFileTasks
{
    /**
     * The single instance of the {@link BackgroundFileTasks}.
     */
    @SuppressLint("StaticFieldLeak")
    public static BackgroundFileTasks instance;

    /**
     * Returns whatever has been assigned to instance; nothing in this class creates it, so callers
     * can get null.
     */
    public static synchronized BackgroundFileTasks getInstance()
    {
        return instance;
    }

    /**
     * Application context.
     */
    public Context context;

    /**
     * Create a new instance.
     * @param context the application context
     */
    public BackgroundFileTasks (Context context)
    {
        this.context = context;
    }

    // --- The State of the world --- //

    boolean running = false;
    public EmojiSet activeTask;

    /**
     * Reads running under this object's monitor, which is a separate lock from the one guarding
     * listeners.
     */
    public final synchronized boolean isRunning()
    {
        return running;
    }

    /**
     * Compares tasks by identity, and gives false once reset has cleared running, even if
     * activeTask still points at the task.
     */
    public final synchronized boolean isRunningTask(EmojiSet task)
    {
        return running && activeTask == task;
    }

    // --- Listeners --- //

    /**
     * Listener interface for callbacks on file tasks.
     */
    public interface FileTaskListener
    {
        /**
         * Updates when a file gets saved to disk.
         *
         * @param file file
         */
        void onFileSaved(File file);

        /**
         * Updates when a file gets deleted.
         *
         * @param file file
         */
        void onFileDeleted(File file);

        /**
         * Updates when tasks are complete.
         */
        void onComplete();

        /**
         * Updates when tasks are cancelled.
         */
        void onCancelled();
    }

    /**
     * WeakReference does not override equals, so this set cannot deduplicate by listener;
     * addListener scans it by hand instead.
     */
    private final HashSet<WeakReference<FileTaskListener>> listeners = new HashSet<WeakReference<FileTaskListener>>();

    /**
     * Add a listener to receive callbacks
     *
     * @param listener - the listener to add.
     */
    public final void addListener (FileTaskListener listener)
    {
        // Entries whose listener has been garbage collected are removed during the scan. A
        // listener already present, compared by identity, is not added twice.
        synchronized (this.listeners)
        {
            boolean found = false;
            Iterator<WeakReference<FileTaskListener>> iter = this.listeners.iterator();
            while (iter.hasNext())
            {
                FileTaskListener l = iter.next().get();
                if (l == null)
                {
                    iter.remove();
                }
                else if (l == listener)
                {
                    found = true;
                }
            }

            if (!found) this.listeners.add(WeakReferenceUtil.weakRef(listener));
        }
    }

    /**
     * Gets a list of listeners to notify.
     */
    ArrayList<FileTaskListener> getListeners ()
    {
        // Copies the live listeners under the lock so that callbacks run after the lock is
        // released. A listener may then add listeners during dispatch without breaking iteration.
        ArrayList<FileTaskListener> listenerCopy = new ArrayList<FileTaskListener>();
        synchronized (this.listeners)
        {
            Iterator<WeakReference<FileTaskListener>> iter = this.listeners.iterator();
            while (iter.hasNext())
            {
                FileTaskListener listener = iter.next().get();
                if (listener == null)
                {
                    iter.remove();
                }
                else
                {
                    listenerCopy.add(listener);
                }
            }
        }
        return listenerCopy;
    }

    // --- Reset --- //

    /**
     * Reset the running state.
     */
    synchronized void reset (boolean cancelled)
    {
        // The cancelled flag is ignored, and activeTask is left as it was.
        this.running = false;
    }

    // --- Internals --- //

    abstract class ListenerNotifier
    {
        /**
         * Each dispatch takes a fresh snapshot; with no live listeners it does nothing.
         */
        public final void dispatch()
        {
            for (FileTaskListener listener : getListeners())
            {
                notifyListener(listener);
            }
        }

        protected abstract void notifyListener (FileTaskListener listener);
    }
}
