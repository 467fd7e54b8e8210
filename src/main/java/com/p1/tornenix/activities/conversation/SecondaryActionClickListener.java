/*
 * A click listener that sends every click to Conversation.onSecondaryActionClicked. It holds the
 * conversation it was built with, so one instance serves exactly that conversation.
 */
package com.p1.tornenix.activities.conversation;

import android.view.View;

import com.p1.tornenix.activities.Conversation;

/**
 * Sends a click on the attached view to the conversation's secondary action; the clicked view is
 * ignored.
 */
public final class SecondaryActionClickListener implements View.OnClickListener {
    final ConversationClickListeners listeners;
    final Conversation conversation;

    public SecondaryActionClickListener(ConversationClickListeners listeners, Conversation conversation) {
        this.listeners = listeners;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(View v) {
        conversation.onSecondaryActionClicked();
    }
}
