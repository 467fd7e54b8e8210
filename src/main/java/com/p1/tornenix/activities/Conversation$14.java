package com.p1.tornenix.activities;

import android.content.DialogInterface;

final class Conversation$14 implements DialogInterface.OnCancelListener {
  final Conversation conversation;

  Conversation$14(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void onCancel(DialogInterface dialog) {
    Conversation.setProgressVisible(this.conversation, false);
  }
}
