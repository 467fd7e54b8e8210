package com.p1.tornenix.activities;

final class Conversation$ConversationQueryHandler$2 implements Runnable {
  final Conversation.ConversationQueryHandler queryHandler;

  Conversation$ConversationQueryHandler$2(Conversation.ConversationQueryHandler queryHandler) {
    this.queryHandler = queryHandler;
  }

  public final void run() {
    queryHandler.thread.quit();
  }
}
