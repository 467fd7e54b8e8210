/*
 * Full-screen activity that previews a downloadable theme by temporarily switching the app's
 * global theme state to the theme's colours. onCreate records the user's current action-bar colour
 * and dark mode, applies the preview colour and dark mode, hides the title and status bar, then
 * adds the preview fragment. The recorded values survive recreation through the saved state and
 * are written back to ThemeManager in onBackPressed.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.ThemeHelper;
import com.p1.tornenix.activities.themesettings.morethemes.ThemeInfo;

public class PreviewRemoteThemeActivity extends BaseFragmentActivity {
  /**
   * The user's own values from before the preview, restored on back.
   */
  private int savedActionBarColor;
  private boolean savedDarkMode;
  private Handler handler;

  public static Intent createIntent(Context context, ThemeInfo themeInfo) {
    Intent i = new Intent(context, PreviewRemoteThemeActivity.class);
    i.putExtra("packageName", themeInfo.packageName);
    // The array order sets the page order: conversation list, conversation, quick reply.
    i.putExtra("screenshotUrls", new String[]{themeInfo.screenshotConversationList, themeInfo.screenshotConversation, themeInfo.screenshotQuickReply});
    i.putExtra("conversationListActionBarColor", themeInfo.actionBarColor);
    i.putExtra("conversationListActionBarDarkMode", themeInfo.actionBarDarkMode);
    return i;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    handler = new Handler();

    if (getIntent().getExtras() != null) {
      // Capture the user's live values only on first creation. After recreation ThemeManager
      // already holds the preview values, so the real ones are read back from the saved state.
      if (savedInstanceState == null) {
        savedActionBarColor = ThemeManager.instance.actionBarColor;
        savedDarkMode = ThemeManager.instance.darkMode;
      } else {
        savedActionBarColor = savedInstanceState.getInt("actionBarColor");
        savedDarkMode = savedInstanceState.getBoolean("actionBarDarkMode");
      }
      // Uses the user's own dark-mode setting for the activity style, read before
      // ThemeManager.darkMode is overwritten with the preview value below.
      ThemeHelper.applyThemes(this, ResourceIds.Style.PreviewRemoteThemeActivity, ResourceIds.Style.DarkModePreviewRemoteThemeActivity, savedDarkMode);
  
      // Falls back to the current action-bar colour when the intent carries no preview colour.
      getAppResources().setThemeColor(getIntent().getIntExtra("conversationListActionBarColor", ThemeManager.instance.actionBarColor));
      ThemeManager.instance.darkMode = getIntent().getBooleanExtra("conversationListActionBarDarkMode", false);

      // Must precede setContentView for the window feature to take effect.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      // Hide the status bar
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        // SYSTEM_UI_FLAG_FULLSCREEN exists only from Jelly Bean, so older versions use the window
        // flag instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
      
      super.onCreate(savedInstanceState);

      getLifecycleTracker().applyTint(Color.BLACK);
      
      setContentView(ResourceIds.LayoutResources.preview_remote_theme);

      String[] screenshotUrls = getIntent().getStringArrayExtra("screenshotUrls");
      String packageName = getIntent().getStringExtra("packageName");

      // On recreation the fragment manager restores the existing fragment, so adding another would
      // stack a second copy.
      if (savedInstanceState == null) {
        getSupportFragmentManager()
            .beginTransaction()
            .add(ResourceIds.Id.fragmentContainer, PreviewRemoteFragment.newInstance(screenshotUrls, packageName))
            .commit();
      }
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // Reapplies the fullscreen window flag 1.5 s after every resume, including on versions where
    // onCreate only set the system UI flag.
    handler.postDelayed(new Runnable() {
      public void run() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }, 1500);
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    
    // Stores the recorded values rather than ThemeManager's current ones, which hold the preview
    // values at this point.
    outState.putInt("actionBarColor", savedActionBarColor);
    outState.putBoolean("actionBarDarkMode", savedDarkMode);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    
    savedActionBarColor = savedInstanceState.getInt("actionBarColor");
    savedDarkMode = savedInstanceState.getBoolean("actionBarDarkMode");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // Puts back the values captured in onCreate so the app leaves the preview theme. The
    // fragment's back press after a store visit also passes through here.
    ThemeManager.instance.actionBarColor = savedActionBarColor;
    ThemeManager.instance.darkMode = savedDarkMode;
  }
}
