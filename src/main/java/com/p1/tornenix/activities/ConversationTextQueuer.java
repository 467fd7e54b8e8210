/*
 * Queues one SMS for a conversation's recipients, first resolving the thread when it is not yet
 * known. The conversation behind the query handler supplies both the content resolver and the
 * context passed to SmsSender2.
 */
package com.p1.tornenix.activities;

import java.util.Set;

import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsSender2;

final class ConversationTextQueuer implements Runnable {
  final Conversation.ConversationQueryHandler queryHandler;
  final long threadId;
  final Set<String> numbers;
  final String text;
  final String simName;
  final com.p1.tornenix.activities.conversation.ThreadRowRemover remover;

  ConversationTextQueuer(
      Conversation.ConversationQueryHandler queryHandler, long threadId, Set<String> numbers, String text,
      String simName, com.p1.tornenix.activities.conversation.ThreadRowRemover remover) {
    this.queryHandler = queryHandler;
    this.threadId = threadId;
    this.numbers = numbers;
    this.text = text;
    this.simName = simName;
    this.remover = remover;
  }

  public final void run() {
    long threadId = this.threadId;
    // -1 marks an unknown thread, which is then looked up from the recipient numbers before
    // queuing.
    if (this.threadId == -1) {
      threadId = SmsMessages.getThreadId(this.numbers, queryHandler.conversation.getContentResolver());
    }
    SmsSender2.queueSmsWithCallback(this.numbers, this.text, queryHandler.conversation, threadId,
                                    this.simName, this.remover);
  }
}
