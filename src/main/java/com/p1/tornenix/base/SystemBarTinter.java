package com.p1.tornenix.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tornenix.ResourceIds;
import com.tornenix.util.ColorUtils;
import com.p1.tornenix.system.ThemeManager;

/**
 * This class tints the status bar with a color based on the current theme.
 * Tinting is only done when the theme enables it and the window is neither in
 * immersive mode nor fullscreen.
 */
public final class SystemBarTinter {
  /**
   * Holds one attribute, read back at index 0 in isTintingEnabled.
   */
  private static final int[] tintAttrs = new int[] {ResourceIds.Attr.useSystemBarTinting};

  private final Activity activity;
  private com.d.a.a_2 tintManager;
  /**
   * Null until the theme attribute is first read, then reused for this instance.
   */
  private Boolean cachedTranslucent;
  public boolean enabled;

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public SystemBarTinter(final Activity activity) {
    this.activity = activity;

    if (canTint(activity)) {
      // canTint checks FLAG_FULLSCREEN, not this flag, so adding it does not change later canTint
      // results.
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Applies the default status bar tinting color based on the current theme.
   */
  public final void applyDefaultTint() {
    applyTint(ThemeManager.instance.actionBarColor);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // On API 26 and 27 the content inset is fixed after tinting.
      fixContentInset();
    }
  }

  /**
   * Does nothing when tinting is not possible, leaving enabled unchanged. The tint manager is
   * created once and reused.
   */
  public final void applyTint(int color) {
    boolean canTint = canTint(activity);
    Object[] os = {this, "#" + ColorUtils.toArgbHex(color), this.enabled, canTint};

    if (canTint) {
      if (tintManager == null) {
        tintManager = new com.d.a.a_2(activity);
      }

      com.d.a.a_2 tintManager = this.tintManager;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // Darken the color before API 21.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers HSV value by 0.2 and clamps it to [0, 1]: 0.5 becomes 0.3, and 0.1 becomes 0.
        hsv[2] += -0.2f;
        hsv[2] = Math.max(0, Math.min(1, hsv[2]));
        color = Color.HSVToColor(hsv);
      }

      if (tintManager.a) tintManager.d.setBackgroundColor(color);
      if (tintManager.b) tintManager.e.setBackgroundColor(color);

      // Only reached when canTint is true, so enabled becomes true.
      this.enabled = canTint;
      com.d.a.a_2 tintManager1 = this.tintManager;
      tintManager1.c = canTint;
      if (tintManager1.a) {
        tintManager1.d.setVisibility(canTint ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * Only acts when the window has FLAG_TRANSLUCENT_STATUS. Any exception, such as a missing first
   * child of the content view, is swallowed.
   */
  public final void fixContentInset() {
    Object[] os = {this};

    int windowFlags = activity.getWindow().getAttributes().flags;
    if ((windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
      try {
        os = new Object[] {this};

        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
      } catch (Exception e) {
        os = new Object[] {this, e};
      }
    }
  }

  /**
   * A setting value of 1 means immersive. A missing setting or a read failure counts as not
   * immersive.
   */
  private boolean isImmersiveMode(final Activity activity) {
    try {
      int flag = Settings.System.getInt(activity.getContentResolver(), "immersive_mode");
      Object[] os = {this, flag};

      return flag == 1;
    } catch (Exception e) {
      //ignore it
    }
    return false;
  }

  private boolean canTint(final Activity activity) {
    Object[] os = {this, isTintingEnabled(), isImmersiveMode(activity), hasTranslucentStatus(activity)};

    // The SDK check runs first and short-circuits the theme and window checks below KitKat.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            isTintingEnabled() &&
            !isImmersiveMode(activity) &&
            !hasTranslucentStatus(activity);
  }

  /**
   * Despite its name, this returns true only when the window has FLAG_FULLSCREEN.
   */
  private boolean hasTranslucentStatus(Activity activity) {
    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
    int windowFlags = attrs.flags;

    return (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
  }

  /**
   * Querys whether or not tinting is enabled from the theme.
   * @return whether or not tinting of the system bars is enabled
   */
  private boolean isTintingEnabled() {
    if (cachedTranslucent != null) {
      return cachedTranslucent;
    }
    TypedArray ta = activity.obtainStyledAttributes(tintAttrs);
    try {
      // If the theme lacks the attribute, tinting is off.
      cachedTranslucent = ta.getBoolean(0, false);

      return cachedTranslucent;
    } finally {
      ta.recycle();
    }
  }
}
