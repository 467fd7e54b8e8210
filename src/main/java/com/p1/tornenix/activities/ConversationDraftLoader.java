/*
 * Loads a conversation's draft and applies it to the screen in two stages. run opens the draft
 * with MessageComposer.openDraft for the intent's msg_uri and the conversation's thread, then
 * posts the field updates to the conversation's handler, so the views change on that handler's
 * thread. The posted block keeps loadingDraft true for its whole length and installs the composer
 * before anything reads conversation.composer.
 */
package com.p1.tornenix.activities;

import android.net.Uri;
import android.text.Spannable;

import com.tornenix.ContactsCache;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;
import com.p1.tornenix.provider.Draft;
import com.tornenix.util.TextHelper;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

final class ConversationDraftLoader implements Runnable {
  final Conversation conversation;

  ConversationDraftLoader(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void run() {
    Uri uri = (Uri) this.conversation.getIntent().getParcelableExtra("msg_uri");
    final MessageComposer composer = MessageComposer.openDraft(this.conversation,
        this.conversation.threadId, uri);
    composer.setRecipients(this.conversation.recipients);
    this.conversation.handler.post(new Runnable() {
      public final void run() {
        conversation.loadingDraft = true;
        conversation.composer = composer;
        // Draft recipients are used only when the conversation has none, so recipients already
        // present always win.
        if (!conversation.hasRecipients()) {
          if (conversation.composer.draft != null && conversation.composer.draft.recipients != null) {
            Draft draft = conversation.composer.draft;
            ContactsCache contactLookup = Util.getApplication(conversation.composer.context).smsIndex;
            RecipientList recipients = draft.recipients == null ? new RecipientList()
                : RecipientList.fromString(draft.recipients, contactLookup);
            // The field is filled first and then parsed back, so conversation.recipients matches
            // what the field shows.
            conversation.recipientsField.setText(RecipientAutoCompleteAdapter.toText(recipients));
            conversation.recipients = RecipientAutoCompleteAdapter.parseRecipients(
                conversation.recipientsField.getText(), true);
            conversation.refreshRecipients();
          }
        }
        // The uri is removed once used, so a later run of this loader reads null for msg_uri.
        if (conversation.getIntent().hasExtra("msg_uri")) {
          conversation.getIntent().removeExtra("msg_uri");
        }
        Spannable styledBody = conversation.composer.styledBody;
        // The field's signature is stripped from the end of the stored body before display, so it
        // is not shown twice.
        conversation.messageField.setText(
            TextHelper.removeSuffix(styledBody, conversation.messageField.getSignature()));
        if (conversation.composer.isMms() && conversation.composer.hasText()) {
          conversation.subjectField.setText(conversation.composer.text);
          conversation.subjectField.setVisible(true);
        }
        conversation.sendModeController.refresh();
        conversation.refreshComposer();
        conversation.messageField.notifyTextChanged();
        // Any pending action runs only once the draft is in place, and the pending uri is cleared
        // after it.
        if (conversation.pendingRunnable != null) {
          conversation.pendingRunnable.run();
        }
        Conversation.setPendingUri(conversation, null);
        conversation.updateActionBar();
        conversation.loadingDraft = false;
      }
    });
  }
}
