/*
 * A Preference drawn as one large button: the button shows the title, a tap goes to the
 * preference's click listener, and the summary view appears only when there is summary text.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;

public class BigButtonPreference extends Preference {
  
  /**
   * Every constructor chains here, so each instance uses the big button layout.
   */
  public BigButtonPreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);  
    setLayoutResource(ResourceIds.LayoutResources.big_button_preference);
  }
  
  public BigButtonPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BigButtonPreference(Context context) {
    this(context, null);
  }

  @Override
  protected void onBindView(View view)  {
    super.onBindView(view);
    Button button = (Button)view.findViewById(ResourceIds.Id.button);
    button.setText(getTitle());
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The listener is looked up at click time, so one set after binding is still used; with
        // none set the tap does nothing.
        OnPreferenceClickListener clickListener = getOnPreferenceClickListener();
        if (clickListener != null) {
          clickListener.onPreferenceClick(BigButtonPreference.this);
        }
      }
    });
    // TextUtils.isEmpty treats null as empty, so a missing summary hides the view too.
    ViewUtils.setVisible(view.findViewById(android.R.id.summary), !TextUtils.isEmpty(getSummary()));
  }
}
