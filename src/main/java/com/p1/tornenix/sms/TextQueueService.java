/*
 * Splits sending a reply into two steps. The static entry points only pack numbers, text, thread
 * id and send method into a job intent. onHandleWork later fills in any missing recipients and
 * send method on the worker thread before calling SmsSender2.queueSms. A null numbers collection
 * means everyone in the thread, while an empty collection ends the job with nothing sent.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tornenix.ChompPrefs;
import com.tornenix.util.RecipientList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Queues a reply text for sending (SmsSender2.queueSms) off the caller's thread: from quick
 * reply, a wearable or PushBullet. The recipients are the given numbers, or else those of the
 * thread; the send method is the given one, or else the one chosen for the first number.
 */
public class TextQueueService extends BaseService {

    private static final int OPERATION_QUEUE = 1;

    /**
     * Quick reply: one number (or, without one, the thread), on the network the user selected.
     */
    public static void queue(Context context, String number, String text, long threadId, String sendMethod) {
        // A null number becomes a null collection, which sends onHandleWork to the thread's
        // recipients.
        enqueue(context, number == null ? null : Collections.singleton(number), text, threadId, sendMethod);
    }

    public static void queueText(Context context, Set<String> numbers, String text, long threadId) {
        // With a null send method, onHandleWork picks one from the first number.
        enqueue(context, numbers, text, threadId, null);
    }

    /**
     * To everyone in the thread.
     */
    public static void queueMessage(Context context, String text, long threadId) {
        enqueue(context, null, text, threadId, null);
    }

    private static void enqueue(Context context, Collection<String> numbers, String text, long threadId, String sendMethod) {
        Intent intent = createJobIntent(context, OPERATION_QUEUE, TextQueueService.class);
        if (numbers != null) {
            // Copied into an ArrayList because putStringArrayListExtra takes that type; with null
            // numbers the extra is left out, which onHandleWork reads as "use the thread".
            intent.putStringArrayListExtra("numbers", new ArrayList<String>(numbers));
        }
        intent.putExtra("text", text);
        intent.putExtra("threadId", threadId);
        // A null send method is stored as null and read back as null, which triggers the
        // per-number lookup.
        intent.putExtra("sendMethod", sendMethod);
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ArrayList<String> numberList = intent.getStringArrayListExtra("numbers");
        // Gives -1 when the extra is absent, though every enqueue call in this class sets it.
        long threadId = intent.getLongExtra("threadId", -1);
        Set<String> numbers;
        if (numberList != null) {
            // The HashSet drops duplicate numbers, so each recipient is queued once, but the
            // callers' order is lost.
            numbers = new HashSet<String>(numberList);
        } else {
            // Null when the thread is gone: there is no one to send to.
            RecipientList recipients = RecipientList.fromConversation(threadId, this);
            if (recipients == null) {
                return;
            }
            numbers = recipients.getNumbers();
        }
        // Either source can be empty: an empty given list, or a thread with no numbers, ends the
        // job without queuing anything.
        if (numbers.isEmpty()) {
            return;
        }
        String sendMethod = intent.getStringExtra("sendMethod");
        if (sendMethod == null) {
            // Example: with numbers {A, B} and no method, the method chosen for whichever number
            // the HashSet iterates first is used for both, which need not be the first number
            // passed in.
            sendMethod = ChompPrefs.getSmsSendMethodForNumber(this, numbers.iterator().next());
        }
        SmsSender2.queueSms(numbers, intent.getStringExtra("text"), this, threadId, sendMethod);
    }
}
