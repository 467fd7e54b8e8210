/*
 * Builds a settings row that shows an example notification image under a dual-SIM summary text. On
 * each bind it decodes the drawable, limited to the screen size, into the row's ImageView.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;

@SuppressWarnings("deprecation")
public class DualSimNotificationsSummaryPreference extends Preference {
  public DualSimNotificationsSummaryPreference(Context context) {
    super(context);
    setLayoutResource(ResourceIds.LayoutResources.dual_sim_notification_summary_preference);
    setSummary(ResourceIds.StringIds.sms_dual_sim_summary_notification);
  }

  /**
   * The bitmap is decoded again on every bind, with its dimensions capped by
   * ImageSize.screenSize() so a large drawable is scaled down to fit.
   */
  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    ((ImageView)view.findViewById(ResourceIds.Id.notification_example)).setImageBitmap(BitmapUtil.readBitmapWithADimensionLimit(getContext(), ResourceIds.Drawable2.notification_example, ImageSize.screenSize()));
  }
}
