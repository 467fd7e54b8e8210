/*
 * Builds a settings row that previews the quick-reply send button, styled with the saved
 * background colour, font and button font colour. On each bind it sets these on the button in the
 * layout and puts the button into a fixed state through onStateChanged(0, true, "carrier").
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.quickreply.QuickReplySendButton;

@SuppressWarnings("deprecation")
public class DualSimQuickReplySummaryPreference extends Preference {
  public DualSimQuickReplySummaryPreference(Context context) {
    super(context);
    setLayoutResource(ResourceIds.LayoutResources.dual_sim_quickreply_summary_preference);
    setSummary(ResourceIds.StringIds.sms_dual_sim_summary_quick_reply);
  }

  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    QuickReplySendButton sendButton = (QuickReplySendButton) view.findViewById(ResourceIds.Id.send_button);
    sendButton.setBackgroundColor(ChompPrefs.getQuickReplyBackgroundColour(getContext()));
    // With focus and clicks turned off, the button is display-only, so touches on the row reach
    // the preference itself.
    sendButton.setFocusable(false);
    sendButton.setClickable(false);
    Util.applyFont(sendButton, ChompPrefs.getQuickReplyFont(getContext()), getContext());
    sendButton.setDefaultSendColor(ChompPrefs.getQuickReplyButtonFontColour(getContext()));
    sendButton.onStateChanged(0,  true, "carrier");
  }
}
