/*
 * Runnable that calls quit on the thread held by the conversation's query handler when it is run.
 */
package com.p1.tornenix.activities;

final class ConversationWorkerStopper implements Runnable {
  final Conversation.ConversationQueryHandler queryHandler;

  ConversationWorkerStopper(Conversation.ConversationQueryHandler queryHandler) {
    this.queryHandler = queryHandler;
  }

  public final void run() {
    queryHandler.thread.quit();
  }
}
