/*
 * Intent service for two actions on a conversation named by the intent's data URI. "reply" sends
 * the RemoteInput text stored under "voiceReply", and "markAsRead" marks the thread read. The two
 * create methods build those intents and pass them through ServiceReceiver.wrapServiceIntent.
 * Other actions are only logged, and any Throwable is logged rather than rethrown.
 */
package com.p1.tornenix.system;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.RemoteInput;
import android.util.Log;

import com.tornenix.TorneNix;
import com.p1.tornenix.sms.BaseService;
import com.p1.tornenix.sms.ReadBroadcaster;
import com.p1.tornenix.sms.SmsDataManager;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.sms.TextQueueService;
import com.tornenix.system.logging.LogFormatter;
import com.tornenix.util.MessageNotifier;

public class WearableService extends BaseService {
    
    /**
     * Both the intent builders and onHandleWork compare against these constants, so the two sides
     * agree on the action names.
     */
    private static String REPLY_ACTION = "reply";
    private static String MARK_AS_READ_ACTION = "markAsRead";

    public static Intent createReplyIntent(Context context, long threadId) {
        Intent i = new Intent(context, WearableService.class);
        i.setAction(REPLY_ACTION);
        // The thread id travels as the last segment of this URI and is read back with
        // ContentUris.parseId.
        i.setData(SmsMessages.getConversationUri(threadId));
        return ServiceReceiver.wrapServiceIntent(context, i);
    }
    
    public static Intent createMarkAsReadIntent(Context context, long threadId) {
        Intent i = new Intent(context, WearableService.class);
        i.setAction(MARK_AS_READ_ACTION);
        i.setData(SmsMessages.getConversationUri(threadId));
        return ServiceReceiver.wrapServiceIntent(context, i);
    }
    
    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        try {
            final String action = intent.getAction();
            if (REPLY_ACTION.equals(action)) {
                final Object[] os = {this, intent};
                // An intent with no data or no reply text does nothing.
                if (intent.getData() != null) {
                    final long threadId = ContentUris.parseId(intent.getData());
                    Bundle inputBundle = RemoteInput.getResultsFromIntent(intent);
                    CharSequence messageToSend = null;
                    if (inputBundle != null) {
                        messageToSend = inputBundle.getCharSequence("voiceReply");
                    }
                    if (messageToSend != null) {
                        // Before Android P, the thread is marked read first, then the reply is
                        // queued and widgets refreshed at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            SmsMessages.markConversationRead(getContentResolver(), threadId);
                            TextQueueService.queueMessage(this, messageToSend.toString(), threadId);
                            intent.putExtra("updateRegardless", true);
                            SmsDataManager smsDataManager =
                                new SmsDataManager(this);
                            smsDataManager.refreshWidgets(intent);
                        } else {
                            // From P on, the reply is queued first and the notification is shown
                            // again. One second later, on the app's main handler, it is cancelled,
                            // widgets are refreshed and a mark-as-read broadcast is sent.
                            intent.putExtra("updateRegardless", true);
                            TextQueueService.queueMessage(this, messageToSend.toString(), threadId);
                            SmsMessages.markConversationRead(getContentResolver(), threadId);
                            MessageNotifier.showThreadNotification(this, threadId);
                            TorneNix.getInstance().mainHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    MessageNotifier
                                        .cancelThreadNotification(WearableService.this, threadId);
                                    SmsDataManager smsDataManager =
                                        new SmsDataManager(WearableService.this);
                                    smsDataManager.refreshWidgets(intent);
                                    ReadBroadcaster.sendMarkAsRead(WearableService.this);
                                }
                            }, 1000);
                        }
                    }
                }
            } else if (MARK_AS_READ_ACTION.equals(action)) {
                final Object[] os = {this, intent};
                if (intent.getData() != null) {
                    final long threadId = ContentUris.parseId(intent.getData());
                    // This path marks the thread read through SmsService, whereas the reply path
                    // calls SmsMessages directly.
                    SmsService.markThreadAsRead(this, threadId);
                }
            } else {
                Log.w("TorneNix", LogFormatter.format("%s: unknown action: %s", this, action));
            }
        } catch (Throwable e) {
            // Logs the action's failure together with the intent.
            Log.e("TorneNix", LogFormatter.format("%s: onHandleWork(%s) %s", this, intent, e));
        }

    }
}
