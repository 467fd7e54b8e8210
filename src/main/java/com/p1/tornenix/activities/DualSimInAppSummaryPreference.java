/*
 * Builds a settings row that previews a sample incoming message bubble, drawn with the user's
 * saved colours, fonts and bubble styles. The constructor sets the row's layout and its summary
 * text. Each time the row is bound, onBindView fills the layout's Message view with a draft
 * message and pins it to the top-left corner. It also hides the message's checkbox and date, so
 * the preview looks like a plain bubble.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.mms.ui.MessageItem;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.Message;

@SuppressWarnings("deprecation")
public class DualSimInAppSummaryPreference extends Preference {
  public DualSimInAppSummaryPreference(Context context) {
    super(context);
    setLayoutResource(ResourceIds.LayoutResources.dual_sim_inapp_summary_preference);
    setSummary(ResourceIds.StringIds.sms_dual_sim_summary_message_bubbles);
  }

  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    Message messageView = (Message) view.findViewById(ResourceIds.Id.message);
    Context context = getContext();
    // The preview is an SMS draft built from a fixed example string, so no stored conversation is
    // read to show it.
    MessageItem message = MessageItem.createSmsDraft(context.getString(ResourceIds.StringIds.sms_dual_sim_summary_notification_example));
    // The sample message gets subscription id 1 before it is handed to setMessage along with the
    // styling.
    message.subId = 1;
    messageView.setMessage(message, ChompPrefs.getIncomingBubbleColour(context),
                            ChompPrefs.getIncomingFontColour(context),
                            ChompPrefs.getIncomingHyperlinkColour(context),
                            ChompPrefs.getOutgoingBubbleColour(context),
                            ChompPrefs.getOutgoingFontColour(context),
                            ChompPrefs.getOutgoingHyperlinkColour(context),
                            ChompPrefs.getDateFontColour(context),
                            ChompPrefs.getConversationDateFont(context),
                            ChompPrefs.getIncomingBubbleFont(context),
                            ChompPrefs.getOutgoingBubbleFont(context),
                            ChompPrefs.getIncomingBubbleStyle(context),
                            ChompPrefs.getOutgoingBubbleStyle(context), null, false);
    // -2 is WRAP_CONTENT for both dimensions. Rules 10 and 9 are ALIGN_PARENT_TOP and
    // ALIGN_PARENT_LEFT, which pin the bubble to the top-left.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.addRule(10);
    layoutParams.addRule(9);
    // The 70 dp right margin keeps the bubble clear of the row's right edge. All other margins are
    // zero.
    layoutParams.setMargins(Util.dpToPx(0.0f), Util.dpToPx(0.0f), Util.dpToPx(70.0f),
                            Util.dpToPx(0.0f));
    messageView.messageViewWrapper.setLayoutParams(layoutParams);
    // Only the left padding is zeroed; the top, right and bottom padding the view already had are
    // kept.
    messageView.setPadding(0, messageView.getPaddingTop(),
                           messageView.getPaddingRight(),
                           messageView.getPaddingBottom());
    // The checkbox and the date are hidden because the bubble is only a preview and is never
    // selected.
    ViewUtils.setVisible(messageView.checkBox, false);
    messageView.setDateVisible(false);
  }
}
