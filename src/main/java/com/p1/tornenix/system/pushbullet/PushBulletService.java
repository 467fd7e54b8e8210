/*
 * Pushbullet messaging extension that treats recipient ids as conversation thread ids written in
 * decimal. A reply is queued as a text to the conversation's recipient numbers after the thread is
 * marked read, and dismissing a conversation only marks its thread read.
 */
package com.p1.tornenix.system.pushbullet;

import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.sms.TextQueueService;
import com.tornenix.util.RecipientList;
import com.pushbullet.android.extension.MessagingExtension;

public class PushBulletService extends MessagingExtension {
    @Override
    protected final void onMessageReceived(String recipientId, String message) {
        final long conversationId = parseRecipientId(recipientId);
        if (conversationId != -1) {
            RecipientList recipients = RecipientList.fromConversation(conversationId, this);
            SmsService.markThreadRead(this, conversationId);
            TextQueueService.queueText(this, recipients.getNumbers(), message, conversationId);
        }
    }

    @Override
    protected final void onConversationDismissed(String recipientId) {
        final long conversationId = parseRecipientId(recipientId);
        if (conversationId != -1) {
            SmsService.markThreadRead(this, conversationId);
        }
    }
    
    /**
     * Non-numeric text gives -1, which both callers skip; an id that itself parses to -1 is
     * skipped the same way.
     */
    private long parseRecipientId(String recipientId) {
        try {
            final long conversationId = Long.parseLong(recipientId);
            return conversationId;
        } catch(NumberFormatException e) {
            // not a conversation id
        }
        return -1;
    }
}
