/*
 * Click handler for the schedule tool cell: it checks whether the message can be scheduled and, if
 * so, opens ScheduledSms for a result under request code 5243. The checks run in a fixed order:
 * MMS, then empty text, then missing recipients. The first check that fails shows its toast at the
 * top of the screen, 72 dp down, and stops. Recipients, text and thread id were captured by the
 * adapter when the cell was bound, but the message body is read from the live field at click time.
 */
package com.p1.tornenix.views.pluspanel;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.ScheduledSms;
import com.tornenix.ResourceIds;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.tornenix.util.TextHelper;

final class ScheduleClickListener implements OnClickListener {
    final PlusPanelToolsAdapter adapter;
    /**
     * Null when the context is not a RecipientsSource, which counts the same as having no
     * recipients.
     */
    final RecipientList recipients;
    final String text;
    final long threadId;

    ScheduleClickListener(PlusPanelToolsAdapter adapter, RecipientList recipients, String text,
            long threadId) {
        this.adapter = adapter;
        this.recipients = recipients;
        this.text = text;
        this.threadId = threadId;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.context instanceof Conversation && ((Conversation)adapter.context).composer.isMms()) {
            Util.showPositionedToast(adapter.context, ResourceIds.StringIds.you_cant_scheduled_sending_of_mms_messages,
                    Gravity.TOP, 0, Util.dpToPx(72), Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(adapter.messageField.getText().toString().trim())) {
            // Reached when the field is empty after trimming, so text made only of whitespace is
            // refused too.
            Util.showPositionedToast(adapter.context, ResourceIds.StringIds.cant_schedule_an_empty_message,
                    Gravity.TOP, 0, Util.dpToPx(72), Toast.LENGTH_LONG);
        } else if (recipients == null || recipients.isEmpty()) {
            Util.showPositionedToast(adapter.context, ResourceIds.StringIds.you_need_to_specify_one_or_more_recipients,
                    Gravity.TOP, 0, Util.dpToPx(72), Toast.LENGTH_LONG);
        } else {
            SpannableStringBuilder messageText = new SpannableStringBuilder();
            messageText.append(adapter.messageField.getText());
            // The field's spans are stripped and the text is decorated afresh before it goes to
            // the scheduling screen.
            messageText.clearSpans();
            TextHelper.decorate(messageText, adapter.context);
            adapter.plusPanel.dismissPopups();
            ((Activity) adapter.context).startActivityForResult(
                    ScheduledSms.newIntent(adapter.context, recipients, messageText, text, threadId),
                    5243);
        }
    }
}
