/*
 * Keeps each enqueued job, with its work intent, in a static queue and still passes the call on to
 * Robolectric's scheduler. Tests call runPending, which drains the queue one item at a time and
 * runs each item in a newly created service. The queue is static and shared across instances, and
 * the Resetter empties it between tests.
 */
package com.p1.tornenix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayDeque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system's part in running enqueued work, played for the start and the tests: Robolectric's
 * JobScheduler records an enqueued job but drops its work item. This shadow (registered in
 * robolectric.properties) keeps each work item, and {@link #runPending()} hands them to the app's
 * job service as the system would: the service is created, its onHandleWork runs with each work
 * intent, and the service is destroyed.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /**
     * Each entry is a two-element array, with the JobInfo at index 0 and the work intent at index
     * 1. Every access synchronizes on the queue itself.
     */
    private static final ArrayDeque<Object[]> pending = new ArrayDeque<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (pending) {
            pending.add(new Object[] {job, work.getIntent()});
        }
        // Passing the call to the parent keeps the job recorded in Robolectric's scheduler, and
        // the parent's result is returned.
        return super.enqueue(job, work);
    }

    /** Runs every enqueued work item, and the work those items enqueue, until none is left. */
    public static int runPending() throws Exception {
        // Counts the items run, including items that were enqueued while the drain was going on.
        int count = 0;
        while (true) {
            // The main looper is idled before every poll, so work posted by the previous item can
            // enqueue more. The loop ends only when a poll made right after an idle finds nothing.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] next;
            synchronized (pending) {
                next = pending.poll();
            }
            if (next == null) {
                return count;
            }
            JobInfo job = (JobInfo) next[0];
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            // Each item gets its own service: it is created, given one intent and destroyed, so no
            // service instance carries over to the next item.
            ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
            // onHandleWork may be declared on any superclass, so it is searched for up the
            // hierarchy. setAccessible lets a non-public declaration be invoked.
            Method handle = findOnHandleWork(type);
            handle.setAccessible(true);
            handle.invoke(controller.get(), (Intent) next[1]);
            controller.destroy();
            count++;
        }
    }

    private static Method findOnHandleWork(Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleWork", Intent.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares onHandleWork(Intent).
        throw new NoSuchMethodException(type + ".onHandleWork(Intent)");
    }

    @Resetter
    public static void reset() {
        synchronized (pending) {
            pending.clear();
        }
    }
}
