/*
 * Keeps a title view showing either the MMS title or the SMS segment count for the message field's
 * text, and hides it for SMS text of one line. scheduleUpdate waits for the next global layout
 * when the field has no Layout yet, because the line count depends on it. titleView is
 * package-private and must be assigned before scheduleUpdate does anything.
 */
package com.p1.tornenix.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tornenix.ResourceIds.StringIds;
import com.tornenix.util.SmsSegmentCounter;
import com.p1.tornenix.views.MessageField;

public final class TitleUpdater {
    TextView titleView;
    final MessageField messageField;
    final Conversation conversation;
    private final SmsSegmentCounter segmentCounter;
    
    public TitleUpdater(Conversation conversation, MessageField messageField) {
        this.messageField = messageField;
        this.conversation = conversation;
        
        segmentCounter = new SmsSegmentCounter(conversation);
    }
    
    public void scheduleUpdate() {
        if (titleView == null || messageField == null) return;

        // Wait for the message field's layout before checking how many lines it has.
        if (messageField.getLayout() != null) {
            updateTitle();
        } else {
            messageField.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            updateTitle();
                            // The listener removes itself, so the deferred update runs only once
                            // per scheduleUpdate call.
                            messageField.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }
    }

    void updateTitle() {
        // Example: one-line SMS text sets GONE; two or more lines, or any MMS, sets VISIBLE.
        titleView.setVisibility((messageField.getLineCount() < 2) && !conversation.composer.isMms() ? View.GONE : View.VISIBLE);
        if (conversation.composer.isMms()) {
            titleView.setText(StringIds.mms_title);
        } else {
            titleView.setText(segmentCounter.formatSegments(messageField.getMessageText()));
        }
    }
}
