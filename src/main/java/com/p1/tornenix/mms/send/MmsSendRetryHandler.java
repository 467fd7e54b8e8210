/*
 * Base for the PDU-specific processors. processOutgoing and processIncoming dispatch by reflection
 * to a public subclass overload whose last parameter is exactly the PDU's runtime class. With no
 * such overload, an outgoing PDU is treated as failed and an incoming one is only logged.
 * scheduleRetry requeues the message with a delay from retryDelays, calls the subclass's
 * enqueueRetry once retries run out, and sets one alarm for the earliest due queue entry. The
 * fake-error helpers let debug builds simulate server failures.
 */
package com.p1.tornenix.mms.send;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.mms.pdu.GenericPdu;
import com.tornenix.AlarmScheduler;
import com.tornenix.BuildInfo;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.provider.MmsQueue;
import com.p1.tornenix.system.ServiceReceiver;
import com.tornenix.system.logging.Logger2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles sending and facilitates the retry.
 */
public abstract class MmsSendRetryHandler {
    /**
     * Indexed by oldRetryIndex: 0 retries at once, 1 after 30 s, 2 after 60 s and 3 after 2 min;
     * an index of 4 or more, or a negative one, ends retrying.
     */
    private static final long[] retryDelays = new long[] {
        0,
        30 * DateUtils.SECOND_IN_MILLIS,
        60 * DateUtils.SECOND_IN_MILLIS,
        2 * 60 * DateUtils.SECOND_IN_MILLIS
    };

    public abstract boolean accepts(GenericPdu pdu);
    public abstract void enqueueRetry(Uri message, int oldRetryIndex, GenericPdu pdu, ContentResolver contentResolver, Context context);

    public void processOutgoing(MmsSender sender, Context context, Uri queueMessage, Uri message, int oldRetryIndex, GenericPdu pdu) {
        try {
            // getMethod finds only public methods and matches parameter types exactly, so a PDU
            // subclass does not reach an overload declared for its parent.
            Method method = getClass().getMethod("processOutgoing", MmsSender.class, Context.class, Uri.class, Uri.class, int.class, pdu.getClass());
            method.invoke(this, sender, context, queueMessage, message, oldRetryIndex, pdu);
        } catch (NoSuchMethodException e) {
            Log.w("TorneNix", "unsupported message " + pdu.getClass(), new Exception());
            handleFailure(context, queueMessage, message, oldRetryIndex, pdu);
        } catch (Exception e) {
            Log.w("TorneNix", e.getMessage(), e);
            handleFailure(context, queueMessage, message, oldRetryIndex, pdu);
        }
    }
    
    public void processIncoming(Context context, GenericPdu pdu) {
        try {
            Method method = getClass().getMethod("processIncoming", Context.class, pdu.getClass());
            method.invoke(this, context, pdu);
        } catch (NoSuchMethodException e) {
            Log.w("TorneNix", "unsupported message " + pdu.getClass(), new Exception());
        } catch (Exception e) {
            Log.w("TorneNix", e.getMessage(), e);
        }
    }
    
    public final void handleFailure(Context context, Uri queueMessage, Uri message, int oldRetryIndex, GenericPdu pdu) {
        scheduleRetry(context, message, queueMessage, oldRetryIndex, 0, pdu);
    }
    
    @SuppressLint("SimpleDateFormat")
    public final void scheduleRetry(Context context, Uri unprotectedMessage, Uri queueMessage, int oldRetryIndex, int responseStatus, GenericPdu pdu) {
        ContentResolver contentResolver = context.getContentResolver();

        // A status for which MmsService.getErrorMessage returns a message is final and gets no
        // retry.
        boolean retry = MmsService.getErrorMessage(context, responseStatus) == null;
        
        long now = System.currentTimeMillis();
        // For example, oldRetryIndex 2 gives now + 60 s, while index 4 gives -1, meaning no retry.
        long retryTime = retry && oldRetryIndex < retryDelays.length && oldRetryIndex >= 0
                            ? now + retryDelays[oldRetryIndex] : -1L;

        retry = retryTime != -1L;

        // The queue entry is requeued with retryTime even when it is -1.
        MmsQueue.requeue(contentResolver, queueMessage, retryTime, oldRetryIndex);

        if (retry) {
        } else if (pdu != null) {
            // Fail nicely.
            enqueueRetry(unprotectedMessage, oldRetryIndex, pdu, contentResolver, context);
        } else {
            Log.w("TorneNix", "Unexpected PDU for " + unprotectedMessage + " is null", new Exception());
        }

        long nextDueTime = MmsQueue.nextDueTime(contentResolver);
        if (nextDueTime == -1L) {
            Logger2.debug("TorneNix", "nothing to retry");
        } else {
            // The alarm is never set less than 30 s ahead: a queue entry due in 5 s is picked up
            // at now + 30 s, and one due in 5 min at its own time.
            long size = 30 * DateUtils.SECOND_IN_MILLIS;
            long earliestRetryTime = System.currentTimeMillis() + size;
            long scheduledTime = Math.max(earliestRetryTime, nextDueTime);
            Intent retryIntent = MmsService.createMmsIntent(context);
            Intent intent =ServiceReceiver.createServiceIntent(context,
                    retryIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call.
            AlarmScheduler.getInstance().schedule(
                    scheduledTime,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Logger2.debug("TorneNix", "scheduled MmsService to kick in at " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(scheduledTime)));
        }
    }

    /**
     * Check whether a fake error response is set.
     * @return if true, we simulate a failed MMS.
     */
    protected final boolean hasFakeErrorResponse(Context context) {
        // The && short-circuits, so the preference is read only when DEBUG_ENABLED is set; any
        // code other than 128 counts as a fake error.
        boolean fakeErrorResponse = BuildInfo.DEBUG_ENABLED && getFakeErrorResponse(context) != 128;
        Logger2.debug("TorneNix", "hasFakeErrorResponse returning " + fakeErrorResponse);
        return fakeErrorResponse;
    }

    protected static int getFakeErrorResponse(Context context) {
        // Integer.parseInt throws NumberFormatException if the stored code is not a decimal
        // integer.
        int fakeErrorCode = Integer.parseInt(ChompPrefs.getDebugMmsErrorCode(context));
        Logger2.debug("TorneNix", "getFakeErrorResponse returning " + fakeErrorCode);
        return fakeErrorCode;
    }
}
