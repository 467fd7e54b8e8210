/*
 * Recipient entry box of the conversation screen. It can show or hide its surrounding wrapper
 * view, and when the back-to-list preference is on it turns the Back key into a return to the
 * conversation list.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Conversation;

public class RecipientsField extends ContactsAutoCompleteTextView {
    Conversation conversation;
    TorneNix app;

    public RecipientsField(Context context) {
        this(context, null);
    }

    public RecipientsField(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public RecipientsField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a Conversation activity, or this cast throws ClassCastException.
        conversation = (Conversation)context;
        this.app = ((TorneNix)conversation.getApplication());
    }

    private View wrapper;

    
    public void setVisible(boolean visible) {
        if (wrapper == null) {
            // The wrapper is looked up in the activity once and cached for later calls.
            wrapper = conversation.findViewById(ResourceIds.Id.recipients_wrapper);
        }
        if (visible) {
            wrapper.setVisibility(View.VISIBLE);
        } else {
            wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts only on the key-down of Back, and only when the preference is set. Returning true
        // consumes the key before the input method handles it, so the keyboard is not just
        // dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ChompPrefs.isBackToList(conversation)) {
            conversation.returnToConversationList();
            return true;
        }
        
        return super.onKeyPreIme(keyCode, event);
    }

    public static void init() {
    }
}
