/*
 * Full-screen activity that shows the media parts of a conversation, started with a message id and
 * a thread id in its intent. onCreate finishes at once if either extra is missing. Otherwise it
 * picks a theme from the dark action bar setting, sets window flags for the layout by platform
 * level, and inflates the layout that holds the media list fragment. Going back sends a drag state
 * to the fragment's page listener before finishing, and destruction releases the fragment's
 * players.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.tornenix.util.IntentBuilder;
import com.tornenix.util.Util;

public class PartGallery extends BaseFragmentActivity {
  /**
   * Counts live instances. It goes up on every create, even one that finishes early, and down on
   * every destroy.
   */
  private static int instanceCount = 0;

  public static Intent createIntent(Context context, long messageId, long threadId) {
    IntentBuilder intent = new IntentBuilder();
    intent.intent.setClass(context, PartGallery.class);
    // The extras are stored under the keys mmsId and threadId, which onCreate checks for.
    return intent.putLong("mmsId", messageId).putLong("threadId", threadId).intent;
  }

  public final void setForceNotFullscreen(boolean forceNotFullscreen) {
    Util.setWindowFlag(getWindow(), WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, forceNotFullscreen);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getActivityDecorator().setBackgroundColor(Color.BLACK);

    instanceCount++;

    if (getIntent() == null || !getIntent().hasExtra("mmsId") || !getIntent().hasExtra("threadId")) {
      finish();
      return;
    }

    getTheme().applyStyle(ChompPrefs.isConversationActionBarDarkMode(this)
                            ? ResourceIds.Style.PartGalleryDarkModeIconTheme
                            : ResourceIds.Style.PartGalleryTheme,
                          true);

    final Window window = getWindow();
    Util.setWindowFlag(window, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, true);
    Util.setWindowFlag(window, WindowManager.LayoutParams.FLAG_FULLSCREEN, true);

    // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN set just above, so the status bar stays
    // shown while the layout extends under it.
    this.setForceNotFullscreen(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Util.setWindowFlag(window, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true);
      Util.setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Util.setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
    }

    setContentView(ResourceIds.LayoutResources.part_gallery_activity);
  }

  @Override
  public void onBackPressed() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    MediaListFragment fragment = (MediaListFragment) fragmentManager.findFragmentById(ResourceIds.Id.part_gallery_fragment);
    // Sends the dragging scroll state through the fragment's page listener before finishing.
    fragment.pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the players of the media pages; there is no fragment when onCreate finished early.
    MediaListFragment E = (MediaListFragment) getSupportFragmentManager().findFragmentById(ResourceIds.Id.part_gallery_fragment);
    if (E != null) E.release();
    instanceCount--;
  }
}
