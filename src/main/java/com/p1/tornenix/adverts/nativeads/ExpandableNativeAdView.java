/*
 * Wraps a NativeAdView in a row that can grow to show a large image and description, driven by a
 * rebound spring whose value runs from 0 (collapsed) to 1 (expanded). onFinishInflate finds the
 * child views, starts the spring at 0, and sizes a spacer inside the native ad where the collapse
 * button will sit. The first layout then places the button over that spacer. Each spring update
 * sets the row height between getCollapsedHeight and getExpandedHeight and rotates the button
 * icon. refresh detaches the row from a ConversationListAdViewHolder.
 */
package com.p1.tornenix.adverts.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseImageView;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.CircleColorDrawable;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.ScaledDrawable;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.BaseFrameLayout;

public class ExpandableNativeAdView extends BaseFrameLayout implements com.facebook.rebound.SpringListener, AdRefreshable {

  public ImageView largeImage;
  public TextView largeDescription;
  public LinearLayout adContent;
  public FrameLayout collapseTouchZone;
  public BaseImageView collapseButtonIcon;
  public NativeAdView nativeAdView;

  private NativeAdImageHolder rotator;
  public com.facebook.rebound.Spring spring;
  public boolean firstLayout = true;
  public boolean collapseVisible = true;
  private int buttonX;
  private int buttonY;

  public ExpandableNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressLint("InflateParams")
  public static ExpandableNativeAdView inflate(Context context) {
    return (ExpandableNativeAdView) LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.conversation_list_native_row_expandable, null);
  }

  public int getExpandedHeight() {
    // Every term depends on getMeasuredWidth, so the result is meaningful only after this view has
    // been measured. onSpringUpdate recomputes it on every frame.
    return ViewUtils.measureHeightForWidth(nativeAdView, getMeasuredWidth()) + ViewUtils.measureHeightForWidth(largeDescription, getMeasuredWidth() - ViewUtils.getHorizontalMargins(largeDescription)) + getLargeImageHeight() + getPaddingTop()
        + getPaddingBottom();
  }

  public int getCollapsedHeight() {
    return ViewUtils.measureHeightForWidth(nativeAdView, getMeasuredWidth()) + getPaddingTop() + getPaddingBottom();
  }

  public void setUseSecondLine(boolean useSecondLine) {
    nativeAdView.setUseSecondLine(useSecondLine);
  }

  public void setUnbindListener(NativeAdView.OnUnbindListener listener) {
    nativeAdView.setUnbindListener(listener);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    nativeAdView = ViewUtils.findView(this, ResourceIds.Id.native_adview);
    largeImage = ViewUtils.findView(this, ResourceIds.Id.large_image);
    largeDescription = ViewUtils.findView(this, ResourceIds.Id.large_description);
    adContent = ViewUtils.findView(this, ResourceIds.Id.native_ad_content);
    collapseTouchZone = ViewUtils.findView(this, ResourceIds.Id.collapse_button_touch_zone);
    collapseButtonIcon = ViewUtils.findView(this, ResourceIds.Id.collapse_button_icon);
    // The holder's image view is the one onSpringUpdate rotates.
    rotator = new NativeAdImageHolder();
    rotator.imageView = collapseButtonIcon;
    collapseButtonIcon.setImageDrawable(new ScaledDrawable(collapseButtonIcon.getResources().getDrawable(ResourceIds.Drawable2.collapse_icon_wrapper)));
    collapseButtonIcon.setBackgroundDrawable(new CircleColorDrawable(ThemeManager.instance.actionBarColor));

    Context context = getContext();
    Util.setTextColorAndFont(largeDescription, ChompPrefs.getMessageTextFontColour(context), ChompPrefs.getMessageFont(context), context);

    // Starting at 0 keeps the row collapsed. Overshoot clamping keeps height and rotation from
    // passing either end of the 0 to 1 range.
    spring = TorneNix.getInstance().newSpring();
    spring.setSpringConfig(TorneNix.defaultSpringConfig);
    spring.addListener(this);
    spring.setOvershootClampingEnabled(true);
    spring.setCurrentValue(0.0);

    // The spacer width is the button background size plus 4 dp, so the ad's text leaves room for
    // the button drawn over it. For example, a 32 dp background gives 36 dp worth of pixels.
    int collapseTouchZonePadding = ResourceUtil
        .dpToPx(getContext(), (float) ResourceUtil.getDimensionInDp(getContext(), ResourceIds.Dimen.collapse_button_background_size)) + Util.dpToPx(4.0f);
    ViewUtils.setVisible(nativeAdView.spacer, true);
    ViewUtils.setSize(nativeAdView.spacer, collapseTouchZonePadding, Util.dpToPx(10.0f));

    ViewUtils.setVisible(largeImage, false);
    ViewUtils.setVisible(largeDescription, false);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Positioning runs once. It is posted so that the spacer's position inside this view is read
    // after the current layout pass finishes.
    if (firstLayout) {
      firstLayout = false;
      post(new Runnable() {
        @Override
        public void run() {
          Point point = ViewUtils.getPositionInGroup(nativeAdView.spacer, ExpandableNativeAdView.this);
          // point.y minus the spacer's own top gives the top of the spacer's parent in this view's
          // coordinates. Adding half that parent's height and subtracting the touch zone's top
          // padding puts the top of the zone's content at the parent's vertical middle. On x, the
          // content starts 4 dp into the spacer.
          int spacerTopInOurCoords = point.y - nativeAdView.spacer.getTop();
          buttonX = point.x - collapseTouchZone.getPaddingLeft() + Util.dpToPx(4.0f);
          buttonY = spacerTopInOurCoords + ((View) nativeAdView.spacer.getParent()).getHeight() / 2 - collapseTouchZone.getPaddingTop();
          setViewPosition(collapseTouchZone, buttonX, buttonY);
          // If collapseVisible is false by the time this runs, both the button and the spacer are
          // hidden.
          ViewUtils.setVisible(collapseButtonIcon, collapseVisible);
          ViewUtils.setVisible(nativeAdView.spacer, collapseVisible);
        }
      });
    }
  }

  @Override
  public final void refresh() {
    // If this row sits in a ConversationListAdViewHolder, that holder is emptied and hidden. Under
    // any other parent, nothing happens.
    if ((getParent() != null) && (getParent() instanceof ConversationListAdViewHolder)) {
      ((ConversationListAdViewHolder) getParent()).clearAd();
    }
  }

  @Override
  public final void onSpringUpdate(com.facebook.rebound.Spring spring) {
    float value = (float) spring.getCurrentValue();
    // Worked example: collapsed 100 px, expanded 400 px and value 0.5 give 100 + 300 * 0.5 = 250
    // px. The icon turns from 180° at value 0 to 360° at value 1.
    ViewUtils.setHeight(this, getCollapsedHeight() + (int) ((getExpandedHeight() - getCollapsedHeight()) * value));
    View imageView = rotator.imageView;
    float rotation = 180.0f + value * 180.0f;
    if (com.c.c.a.a_2.a) {
      com.c.c.a.a_2 proxy = com.c.c.a.a_2.a(imageView);
      if (proxy.b != rotation) {
        proxy.a();
        proxy.b = rotation;
        proxy.b();
      }
    } else {
      imageView.setRotation(rotation);
    }
  }

  @Override
  public void onSpringAtRest(com.facebook.rebound.Spring spring) {
  }

  @Override
  public void onSpringActivate(com.facebook.rebound.Spring spring) {
  }

  @Override
  public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
  }

  public int getLargeImageHeight() {
    int imageWidth = getMeasuredWidth() - ViewUtils.getHorizontalMargins(largeImage);
    // Keeps a fixed 1200:627 ratio to the width left after margins, multiplying before dividing.
    // For example, 600 px gives 376200 / 1200 = 313 after integer division.
    int imageHeight = imageWidth * 627 / 1200;
    return imageHeight;
  }
}
