/*
 * Opens the plus panel dialog over a conversation and keeps the conversation's flags in step with
 * it. dialogShowing and the container's dialog state are set before the dialog is built. The
 * dismiss listener clears both, drops the dialog reference and restores the window to full height.
 */
package com.p1.tornenix.activities;

import android.content.DialogInterface;
import android.view.View;

import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.PlusPanelDialog;
import com.p1.tornenix.views.pluspanel.PlusPanel;

final class ConversationPlusPanelOpener implements Runnable {
  final Conversation conversation;

  ConversationPlusPanelOpener(Conversation conversation) {
    this.conversation = conversation;
  }

  public final void run() {
    this.conversation.dialogShowing = true;
    this.conversation.messageFieldContainer.setDialogVisible(true);
    View anchorView = Conversation.getAnchorView(this.conversation);
    // The dialog is placed using the bottom edge of the anchor view on screen.
    this.conversation.plusPanelDialog =
        new PlusPanelDialog(this.conversation, this.conversation.messageField,
                            this.conversation.plusPanel, this.conversation.getWindow(),
                            ViewUtils.getBottomOnScreen(anchorView));
    this.conversation.plusPanelDialog.show();
    this.conversation.plusPanelDialog.setOnDismissListener(new DialogInterface
        .OnDismissListener() {
      public final void onDismiss(DialogInterface dialog) {
        conversation.plusPanelDialog = null;
        conversation.dialogShowing = false;
        conversation.messageFieldContainer.setDialogVisible(false);
        PlusPanel.setFullHeight(conversation.getWindow());
      }
    });
  }
}
