/*
 * Hosts the screenshot pager and an install button panel that fades in and out over it. The panel
 * fades in 200 ms after a screenshot loads, as long as it has not been shown yet. Page taps toggle
 * it, and it hides itself 5 seconds after each fade-in finishes, through the single hideTask
 * posted on the handler. panelVisible holds the intended state, while transitioning blocks
 * tap-to-hide and auto-hide during a 250 ms fade. Tapping install opens the theme's store page and
 * sets a flag, so that returning to the fragment triggers the activity's back handling.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseFragment;
import com.tornenix.util.AnimationEndAdapter;
import com.tornenix.util.ViewUtils;

public final class PreviewRemoteFragment extends BaseFragment
                                         implements View.OnClickListener, PreviewRemoteListener {
  private View buttonPanel;
  private Handler handler;
  private boolean panelShown = false;
  /**
   * One shared instance, so removeCallbacks can cancel whichever auto-hide is pending.
   */
  private final HideButtonTask hideTask = new HideButtonTask();
  private boolean panelVisible = false;
  private boolean transitioning = false;
  private boolean userWentToInstallTheme = false;

  public static PreviewRemoteFragment newInstance(String[] screenshotUrls, String packageName) {
    PreviewRemoteFragment fragment = new PreviewRemoteFragment();
    Bundle args = new Bundle();
    args.putStringArray("screenshotUrls", screenshotUrls);
    args.putString("packageName", packageName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    handler = new Handler();
    Activity activity = getActivity();

    // Pager setup is skipped only when the activity is already finishing.
    if (activity == null  ||  !activity.isFinishing()) {
      ViewPager pager = (ViewPager)getView().findViewById(ResourceIds.Id.pager);
      // Keeps one neighbouring page on each side instantiated, so at most three screenshots are
      // loading or held at a time.
      pager.setOffscreenPageLimit(1);
      pager.setAdapter(new ScreenshotPagerAdapter(getContext(), getArguments().getStringArray("screenshotUrls"), this));

      buttonPanel = getView().findViewById(ResourceIds.Id.button_panel);
      
      getView().findViewById(ResourceIds.Id.install).setOnClickListener(this);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(ResourceIds.LayoutResources.preview_remote_theme_fragment, container, false);
  }

  @Override
  public void onStop() {
    // Cancels a pending auto-hide so it cannot run against a stopped fragment.
    handler.removeCallbacks(hideTask);
    super.onStop();
  }

  @Override
  public void onResume() {
    // Set by onClick after the store was opened. The back press is posted rather than called, so
    // it runs after onResume has completed.
    if (userWentToInstallTheme) {
      userWentToInstallTheme = false;
      handler.post(new Runnable() {
        public void run() {
          getActivity().onBackPressed();
        }
      });
    }
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Persisted so the preview still closes on return if the activity was recreated while the user
    // was in the store.
    outState.putBoolean("userWentToInstallTheme", userWentToInstallTheme);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null)
      userWentToInstallTheme = savedInstanceState.getBoolean("userWentToInstallTheme");
  }

  @Override
  public void onImageLoaded() {
    View view = getView();
    // panelShown only becomes true when a delayed show actually runs, so several pages loading
    // within the 200 ms can each post a show.
    if (!panelShown) {
      if (view != null) {
        view.postDelayed(new Runnable() {
          public void run() {
            showButtonPanel();
          }
        }, 200);
      }
    }
  }

  @Override
  public void onPageClicked() {
    // A tap during a fade-in or fade-out runs showButtonPanel, which restarts the fade-in from
    // transparent. Only a settled, visible panel is hidden by a tap.
    if (panelVisible  &&  !transitioning)
      hideButtonPanel();
    else
      showButtonPanel();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == ResourceIds.Id.install) {
      getContext().startActivity(
          new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=" + getArguments().getString("packageName"))));
      // The flag is read by onResume when the user comes back from the store.
      userWentToInstallTheme = true;
    }
  }

  private void showButtonPanel() {
    if (buttonPanel != null) {
      panelVisible = true;
      transitioning = true;
      ViewUtils.setVisible(buttonPanel, true);
      Animation anim = new AlphaAnimation(0.0f, 1.0f);
      panelShown = true;
      anim.setAnimationListener(new AnimationEndAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
          transitioning = false;
          // Removing before posting keeps at most one auto-hide pending, so repeated fade-ins
          // restart the 5 second wait instead of stacking timers.
          handler.removeCallbacks(hideTask);
          handler.postDelayed(hideTask, 5000);
        }
      });
      anim.setFillBefore(true);
      anim.setDuration(250);
      buttonPanel.startAnimation(anim);
    }
  }

  private void hideButtonPanel() {
    // A manual hide cancels the pending auto-hide.
    handler.removeCallbacks(hideTask);
    if (buttonPanel != null) {
      panelVisible = false;
      transitioning = true;
      Animation anim = new AlphaAnimation(1.0f, 0.0f);
      anim.setAnimationListener(new AnimationEndAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
          transitioning = false;
          // Visibility is switched off only after the fade ends, so the fade-out stays visible.
          ViewUtils.setVisible(buttonPanel, false);
        }
      });
      anim.setDuration(250);
      buttonPanel.startAnimation(anim);
    }
  }

  /**
   * Fires 5 s after a fade-in ends. It does nothing while a fade is running or once the panel is
   * hidden, so a late firing cannot cut into a tap-started transition.
   */
  final class HideButtonTask implements Runnable {
    public void run() {
      if (!transitioning) {
        if (panelVisible) {
          hideButtonPanel();
        }
      }
    }
  }
}
