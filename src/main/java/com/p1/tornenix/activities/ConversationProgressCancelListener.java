/*
 * Cancel listener for a progress dialog: when it is cancelled, the conversation's progress display
 * is switched off through setProgressVisible.
 */
package com.p1.tornenix.activities;

import android.content.DialogInterface;

final class ConversationProgressCancelListener implements DialogInterface.OnCancelListener {
  final Conversation conversation;

  ConversationProgressCancelListener(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void onCancel(DialogInterface dialog) {
    Conversation.setProgressVisible(this.conversation, false);
  }
}
