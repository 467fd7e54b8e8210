/*
 * Callbacks from screenshot pages to their host: an image finished loading, or a page was tapped.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

public interface PreviewRemoteListener {
  public void onImageLoaded();
  public void onPageClicked();
}
