/*
 * Wraps the support library JobIntentService's work dequeueing so that every item handed out is a
 * SafeWorkItem, whose complete() is guarded. The class sits in the library's package because
 * dequeueWork is package-private there, and it can only be overridden from the same package.
 */
package android.support.v4.app;

import android.content.Intent;
import android.util.Log;

/**
 * JobIntentService for the app's job services. On Android 8 the platform can throw a
 * SecurityException while a job takes its next piece of work, or an IllegalArgumentException when
 * a finished piece is completed after its job was stopped; both would crash the process. Here the
 * first ends the job's queue and the second is logged.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            GenericWorkItem item = super.dequeueWork();
            // Null is passed on unwrapped, so the caller still sees the end of the queue. Every
            // real item is wrapped so that its completion goes through SafeWorkItem.complete().
            return item == null ? null : new SafeWorkItem(item);
        } catch (SecurityException e) {
            Log.w("TorneNix", "dequeueWork failed", e);
            return null;
        }
    }

    /** Hands on to the platform's work item; completing it cannot crash the process. */
    private static final class SafeWorkItem implements GenericWorkItem {
        private final GenericWorkItem item;

        SafeWorkItem(GenericWorkItem item) {
            this.item = item;
        }

        @Override
        public Intent getIntent() {
            return item.getIntent();
        }

        @Override
        public void complete() {
            // Only IllegalArgumentException is caught here; any other exception from complete()
            // still propagates.
            try {
                item.complete();
            } catch (IllegalArgumentException e) {
                Log.w("TorneNix", "completing work failed", e);
            }
        }
    }
}
