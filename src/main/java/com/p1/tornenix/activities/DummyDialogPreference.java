/*
 * Provides a dialog preference whose dialog never opens on click, so it can sit in a settings
 * screen as a placeholder row.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
public class DummyDialogPreference extends DialogPreference {

  public DummyDialogPreference(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public DummyDialogPreference(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
  }

  /**
   * This constructor passes null attributes on to the two-argument constructor.
   */
  public DummyDialogPreference(Context context) {
    this(context, null);
  }
  
  /**
   * DialogPreference's own onClick opens the dialog, so this empty override is what stops the
   * dialog from appearing.
   */
  @Override
  protected void onClick() {
    // Do nothing
  }


}
