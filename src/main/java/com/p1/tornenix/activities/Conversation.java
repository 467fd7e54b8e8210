package com.p1.tornenix.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.p1.tornenix.sms.SmsMessages;

/**
 * The conversation screen: one thread's messages and the composer, or a new message.
 * <p>
 * So far this holds only the intents that open it; the screen itself (messages, composer,
 * recipients, attachments) is still to be written. Its helpers already in the tree
 * (Conversation$9/$13/$14/$15, ConversationViews, MessageAdapter, MessageField, ...) show
 * what it needs.
 */
public class Conversation extends BaseFragmentActivityWithReattachTasks
{
    /**
     * A new, empty message. Callers may add extras, e.g. "forward_sms_body".
     */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, Conversation.class);
    }

    /**
     * A new message for the recipients in the data Uri (sms:, smsto:, mms:, mmsto:), which the
     * caller sets.
     */
    public static Intent createComposeIntent(Context context)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(Intent.ACTION_SENDTO);
        return intent;
    }

    /**
     * Shows the conversation or recipients the Uri names.
     */
    public static Intent createViewIntent(Context context, Uri uri)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    /**
     * Shares content (text, or the stream in the extras) into a new message.
     */
    public static Intent createSendIntent(Context context, Uri uri)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setData(uri);
        return intent;
    }

    /**
     * Shares several items into a new message.
     */
    public static Intent createSendMultipleIntent(Context context, Uri uri)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setData(uri);
        return intent;
    }

    /**
     * Shows the conversation with the given thread id.
     */
    public static Intent createThreadIntent(Context context, long threadId)
    {
        return createViewIntent(context, SmsMessages.getConversationUri(threadId));
    }
}
