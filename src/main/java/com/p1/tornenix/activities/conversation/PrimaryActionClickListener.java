/*
 * A click listener that sends every click to Conversation.onPrimaryActionClicked. It holds the
 * conversation it was built with, so one instance serves exactly that conversation.
 */
package com.p1.tornenix.activities.conversation;

import android.view.View;

import com.p1.tornenix.activities.Conversation;

/**
 * Sends a click on the attached view to the conversation's primary action; the clicked view is
 * ignored.
 */
public final class PrimaryActionClickListener implements View.OnClickListener {
    final ConversationClickListeners listeners;
    final Conversation conversation;

    public PrimaryActionClickListener(ConversationClickListeners listeners, Conversation conversation) {
        this.listeners = listeners;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(View v) {
        conversation.onPrimaryActionClicked();
    }
}
