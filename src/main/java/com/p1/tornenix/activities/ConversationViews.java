/*
 * Holds the conversation screen's main views and switches them between new-message mode
 * (recipients field and base layout) and existing-conversation mode (message bubbles and the
 * conversation layout's shadow). The fields are package-private and assigned from outside, and
 * updateVisibility needs every one of them set before it runs.
 */
package com.p1.tornenix.activities;

import android.content.res.Configuration;
import android.view.WindowManager;

import com.p1.tornenix.base.BaseLinearLayout;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.ConversationLayout;
import com.p1.tornenix.views.MessageBubbles;
import com.p1.tornenix.views.RecipientsField;

public final class ConversationViews {
    Conversation conversation;
    
    RecipientsField recipientsField;
    
    MessageBubbles messageBubbles;
    
    ConversationLayout conversationLayout;
    
    BaseLinearLayout baseLayout;
    
    public void updateVisibility() {
        recipientsField.setVisible(conversation.isNewMessage());
        if (conversation.isNewMessage()) {
            recipientsField.requestFocus();
            // Adjust-resize with the keyboard shown, so a new message opens with the keyboard up
            // and the layout shrunk to fit above it.
            conversation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        messageBubbles.setVisible(conversation.isExistingConversation());
        messageBubbles.getShadowDelegate().enabled = conversation.isExistingConversation();
        
        // The base layout and both layout shadows are enabled only on Ice Cream Sandwich or later;
        // on older versions they stay off in both modes.
        ViewUtils.setVisible(baseLayout, Util.isIceCreamSandwichOrLater() && conversation.isNewMessage());
        baseLayout.getShadowDelegate().enabled = Util.isIceCreamSandwichOrLater() && conversation.isNewMessage();
        conversationLayout.getShadowDelegate().enabled = Util.isIceCreamSandwichOrLater() && conversation.isExistingConversation();
        
        focusRecipients();
    }
    
    /**
     * Moves focus to the message field, not the recipients, and only when a hardware keyboard is
     * exposed in an existing conversation.
     */
    void focusRecipients() {
        boolean isHardKeyboardVisible = conversation.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        if (isHardKeyboardVisible && conversation.isExistingConversation()) {
            conversation.messageField.requestFocus();
        }
    }
}
