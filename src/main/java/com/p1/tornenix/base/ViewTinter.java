package com.p1.tornenix.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.EntryList;
import com.tornenix.util.Util;
import com.p1.tornenix.system.ThemeManager;

/**
 * This class checks the tinting attribute of views and applies the correct tint
 * to the view.
 */
public final class ViewTinter {
  /**
   * Nothing in this class assigns it, so getInstance returns null until it is set elsewhere.
   */
  public static ViewTinter instance;
  private Context context;

  public ViewTinter(Context context) {
    this.context = context;
  }

  public static synchronized ViewTinter getInstance() {
    return instance;
  }

  /**
   * Set the list view's selector to be a tinted ripple background as appropriate.
   */
  public final void setRippleSelector(final ListView listView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      listView.setSelector(createRippleDrawable(listView.getCacheColorHint(), false, null));
    }
  }

  @TargetApi(21)
  private Drawable createRippleDrawable(int color, boolean setContentMask, Drawable mask) {
    Drawable result = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Draw a slightly lighter semi-transparent highlight on a dark
      // background and a darker highlight on a bright background.
      boolean isDark = 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0 >= 0.5;
      ColorStateList rippleColor = ColorStateList.valueOf(isDark ? 0x4dffffff : 0x4d000000);
      // With setContentMask the mask is null and the ripple has no bounding layer. Otherwise an
      // opaque ColorDrawable, or the given mask, bounds it to the view.
      result = new RippleDrawable(rippleColor, null, setContentMask ? null : (mask == null ? new ColorDrawable(0xffffffff) : mask));
    }
    return result;
  }

  /**
   * Apply the appropriate tint to the text of the text view taking into
   * account the custom attribute values specified in the xml.
   */
  public final void applyTextTint(TextView view, AttributeSet attrs) {
    TypedArray a = view.getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.Custom);
    if (a.hasValue(ResourceIds.Styleable.Custom_tintTextWith)) {
      int color = resolveTintColor(a.getInt(ResourceIds.Styleable.Custom_tintTextWith, 0xFFFFFFFF));
      EntryList colorStateList = new EntryList();
      int disabledColor = ColorUtils.withAlpha(color, 128);
      // A negative attribute matches views without that state. The disabled entry must precede the
      // empty catch-all, because the first matching entry wins.
      colorStateList.entries.add(new EntryList.IntArrayEntry(new int[] {-android.R.attr.state_enabled }, disabledColor));
      colorStateList.entries.add(new EntryList.IntArrayEntry(new int[] {}, color));
      int size = colorStateList.entries.size();
      int[][] states = new int[size][];
      int[] colors = new int[size];
      for (int i = 0; i < size; i++) {
        EntryList.IntArrayEntry entry = colorStateList.entries.get(i);
        states[i] = entry.states;
        colors[i] = entry.color;
      }
      view.setTextColor(new ColorStateList(states, colors));
    }
    if (a.hasValue(ResourceIds.Styleable.Custom_tintTextHintWith)) {
      int color = resolveTintColor(a.getInt(ResourceIds.Styleable.Custom_tintTextHintWith, 0xFFFFFFFF));
      view.setHintTextColor(ColorUtils.withAlpha(color, 128));
    }
    
    if (a.hasValue(ResourceIds.Styleable.Custom_themedFontAndTextSize)) {
      // Only the value 0 selects the contact font. Any other value, including the default, applies
      // no font.
      CustomizeFontInfo customFont = a.getInt(ResourceIds.Styleable.Custom_themedFontAndTextSize, 0xFFFFFFFF) == 0 ? ChompPrefs.getContactFont(context): null;
      if (customFont != null) {
        Util.applyFont(view, customFont, context);
      }
    }

    // The array must not be used after recycle. applyBackgroundTint obtains its own.
    a.recycle();

    // Also apply the background attributes.
    applyBackgroundTint(view, attrs);
  }

  /**
   * Apply the appropriate tint to the background of the view taking into
   * account the custom attribute values specified in the xml.
   */
  public final void applyBackgroundTint(View view, AttributeSet attrs) {
    TypedArray a = view.getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.Custom);

    final boolean useLightBackground = a.getBoolean(ResourceIds.Styleable.Custom_useLightRippleBackground, false);

    if (a.hasValue(ResourceIds.Styleable.Custom_tintBackgroundWith)) {
      int color = resolveTintColor(a.getInt(ResourceIds.Styleable.Custom_tintBackgroundWith, 0xFFFFFFFF));
      view.setBackgroundColor(color);
    }

    if (useLightBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Color.red/green/blue ignore alpha, so 0x4d000000 counts as black here.
      // createRippleDrawable then picks the light highlight 0x4dffffff.
      setRippleBackground(view, 0x4d000000, false);
    } 
    a.recycle();
  }

  /**
   * Resolves the appropriate color based on the value specified in the xml of
   * what tint should be applied. This assumes the the theme manager has been
   * constructed.
   * @param enumTint the enum value specified in the xml
   * @return the color to be tinted
   */
  public int resolveTintColor(int enumTint) {
    int color = 0;
    switch (enumTint) {
    case 0:
      color = ThemeManager.instance.actionBarColor;
      break;
    case 1:
      color = ThemeManager.instance.getTextColor();
      break;
    case 2:
      // A gray action bar color is replaced by a fixed alternate color.
      boolean alternate = Util.isGrayColor(ThemeManager.instance.actionBarColor);
      color = alternate ? 0xff0f9d58 : ThemeManager.instance.actionBarColor;
      break;
    default:
    }
    return color;
  }

  /**
   * Below API 21 createRippleDrawable returns null, so on API 14 to 20 this sets the background to
   * null.
   */
  public final void setRippleBackground(View view, int highlightColor, boolean setContentMask) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
        view.setBackground(createRippleDrawable(highlightColor, setContentMask, null));
      } else {
        view.setBackgroundDrawable(createRippleDrawable(highlightColor, setContentMask, null));
      }
    }
  }
}
