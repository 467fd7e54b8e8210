/*
 * List row for a missing font that keeps its construction context for MissingFontClickListener to
 * start activities from. After inflation it binds its package-name text and install button; both
 * fields stay null until onFinishInflate runs.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;

public class MissingFontListItem extends LinearLayout {

  Context context;

  public TextView packageNameView;
  public Button installButton;

  public MissingFontListItem(final Context context) {
    super(context);
    this.context = context;
  }

  public MissingFontListItem(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  protected void onFinishInflate() {
    packageNameView = (TextView) findViewById(ResourceIds.Id.package_name);
    installButton = (Button) findViewById(ResourceIds.Id.install_button);

    super.onFinishInflate();
  }

}
