/*
 * Stand-in for the Pushbullet messaging extension SDK (com.pushbullet.android.extension): a service
 * the Pushbullet app starts with a reply typed on another device, or with the news that a
 * conversation was read there. Subclasses send the reply (a(recipient, message)) and mark the
 * conversation read (a(recipient)).
 */
package com.pushbullet.android.extension;

import android.app.IntentService;
import android.content.Intent;

public abstract class MessagingExtension extends IntentService {
    /** A reply to send: extras EXTRA_CONVERSATION_IDEN and EXTRA_MESSAGE. */
    public static final String ACTION_REPLY = "com.pushbullet.android.extension.action.REPLY";
    /** A conversation read elsewhere: extra EXTRA_CONVERSATION_IDEN. */
    public static final String ACTION_DISMISS = "com.pushbullet.android.extension.action.DISMISS";
    public static final String EXTRA_CONVERSATION_IDEN = "conversation_iden";
    public static final String EXTRA_MESSAGE = "message";

    public MessagingExtension() {
        super("MessagingExtension");
    }

    /** Sends message into the conversation recipientId. */
    protected abstract void a(String recipientId, String message);

    /** The conversation recipientId was read or dismissed on another device. */
    protected abstract void a(String recipientId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String recipientId = intent.getStringExtra(EXTRA_CONVERSATION_IDEN);
        if (recipientId == null) {
            return;
        }
        if (ACTION_REPLY.equals(intent.getAction())) {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            if (message != null) {
                a(recipientId, message);
            }
        } else if (ACTION_DISMISS.equals(intent.getAction())) {
            a(recipientId);
        }
    }
}
