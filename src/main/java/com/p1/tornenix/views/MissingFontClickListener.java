/*
 * Click handler for a missing-font row that starts a view intent searching the market for the
 * theme's name, using the context stored on the row it was built with.
 */
package com.p1.tornenix.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.p1.tornenix.theme.ThemeName;

public final class MissingFontClickListener implements View.OnClickListener {

  final MissingFontListItem item;
  final ThemeName themeName;

  public MissingFontClickListener(final MissingFontListItem item, final ThemeName themeName) {
    this.item = item;
    this.themeName = themeName;
  }

  @Override
  public final void onClick(final View v) {
    item.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
        .parse("market://search?q=pname:" + themeName.name)));
  }

}
