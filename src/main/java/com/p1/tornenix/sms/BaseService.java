/*
 * Builds work intents that carry an integer "Operation" extra and queues them on the job-intent
 * framework under a fixed job id for each service class. createJobIntent makes an explicit intent
 * aimed at the given service, and enqueueForService reads that intent's component class name, maps
 * it to an id and hands both to enqueueWork. Each subclass reads "Operation" back in its work
 * handler to choose what to do.
 */
package com.p1.tornenix.sms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FixedJobIntentService;

import com.p1.tornenix.adverts.ConsentService;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.system.AdhocService;
import com.p1.tornenix.system.EmojiDownloadService;
import com.p1.tornenix.system.WearableService;

public abstract class BaseService extends FixedJobIntentService {

    /**
     * The operation code only has meaning to the target class, whose work handler switches on it,
     * so services keep their own ranges such as 14–15 or 200–204.
     */
    public static Intent createJobIntent(Context context, int operation, Class jobServiceClass) {
        Intent jobIntent = new Intent(context, jobServiceClass);
        jobIntent.putExtra("Operation", operation);
        return jobIntent;
    }

    /**
     * Precondition: the intent must have an explicit component, because getComponent() is
     * dereferenced without a null check; intents from createJobIntent always have one.
     */
    public static void enqueueForService(Context context, Intent jobIntent) {
        ComponentName componentName = jobIntent.getComponent();
        String className = jobIntent.getComponent().getClassName();
        int jobId = -1;

        // Each listed class gets its own small id so that jobs for different services never share
        // an id; a class missing from this chain falls through with -1.
        if (className.equals(ConsentService.class.getName()))                       jobId = 1;
        else if (className.equals(MmsService.class.getName()))                       jobId = 2;
        else if (className.equals(CarrierSmsSendingService.class.getName()))         jobId = 3;
        else if (className.equals(TorneNixSendingService.class.getName()))           jobId = 4;
        else if (className.equals(DeleteService.class.getName()))                    jobId = 5;
        else if (className.equals(PriviledgedSmsReceiver.class.getName()))           jobId = 6;
        else if (className.equals(ScheduledSmsService.class.getName()))              jobId = 7;
        else if (className.equals(SendingSoundPlayerService.class.getName()))        jobId = 8;
        else if (className.equals(SmsService.class.getName()))                       jobId = 9;
        else if (className.equals(TextQueueService.class.getName()))                 jobId = 10;
        else if (className.equals(NoConfirmationSendService.class.getName()))        jobId = 11;
        else if (className.equals(WearableService.class.getName()))                  jobId = 12;
        else if (className.equals(AdhocService.class.getName()))                     jobId = 13;
        else if (className.equals(EmojiDownloadService.class.getName()))             jobId = 14;
        else if (className.equals(SmsReceiverService.class.getName()))               jobId = 15;

        // An unlisted class is rejected here instead of being queued under an id that could
        // collide with another service.
        if (jobId == -1) {
            throw new IllegalArgumentException("Configure jobId for class: " + className);
        }

        // Example: MmsService maps to 2 and is enqueued as job 23297, and SmsReceiverService maps
        // to 15 and becomes 23310.
        jobId += 23295; // job ids are offset by a fixed base

        enqueueWork(context, componentName, jobId, jobIntent);
    }
}
