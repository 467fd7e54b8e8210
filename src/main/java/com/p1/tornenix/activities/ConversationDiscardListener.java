/*
 * Dialog click listener that calls discardMessage on its conversation for any button, because the
 * which argument is never checked.
 */
package com.p1.tornenix.activities;

import android.content.DialogInterface;

final class ConversationDiscardListener implements DialogInterface.OnClickListener {
  final Conversation conversation;

  ConversationDiscardListener(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.conversation.discardMessage();
  }
}
