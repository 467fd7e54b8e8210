package com.p1.tornenix.activities;

import android.content.DialogInterface;

final class Conversation$15 implements DialogInterface.OnClickListener {
  final Conversation conversation;

  Conversation$15(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.conversation.discardMessage();
  }
}
