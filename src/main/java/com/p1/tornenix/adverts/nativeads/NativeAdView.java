/*
 * Row view for a native ad, with icon, title, description, an optional call-to-action, rating,
 * brand icon and a slot for an extra child. bind fills these and then calls setDescriptionText.
 * When the call-to-action is visible and has text, the description is padded with a fixed-width
 * run of spaces, and this view registers as a layout listener on the description holder. After
 * that holder lays out with nonzero height, onLayoutChanged removes the listener, aligns baselines
 * and trims the last description line so it ends before the call-to-action. notifyUnbind forwards
 * to an optional listener.
 */
package com.p1.tornenix.adverts.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseLinearLayout;
import com.p1.tornenix.base.BaseTextView;
import com.tornenix.util.CircularBitmapDrawable;
import com.tornenix.util.FixedWidthSpan;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.BaseFrameLayout;

public class NativeAdView extends BaseLinearLayout implements AdRefreshable, BaseFrameLayout.LayoutListener {

  public TextView title;
  public BaseTextView description;
  public TextView sponsored;
  public RatingBar rating;
  public ImageView brandIcon;
  public TextView callToAction;
  public LinearLayout topLine;
  public BaseFrameLayout descriptionAndCtaHolder;
  public BaseFrameLayout extraViewHolder;
  public ImageView icon;
  public View spacer;
  private OnUnbindListener unbindListener;

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressLint("InflateParams")
  public static NativeAdView inflate(Context context) {
    return (NativeAdView) LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.conversation_list_native_ad_row, null, false);
  }

  public final Drawable createIconDrawable(Bitmap bitmap) {
    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
    // The same round-picture preference that applies to contact pictures decides whether the icon
    // is circular.
    return ChompPrefs.isContactPicRound(getContext()) ? new CircularBitmapDrawable(getContext().getResources(), drawable) : drawable;
  }

  public void setUnbindListener(OnUnbindListener listener) {
    unbindListener = listener;
  }

  /**
   * Showing a rating also hides the sponsored label and the brand icon.
   */
  public void setRating(float rating) {
    this.rating.setRating(rating);
    showRating();
    requestLayout();
  }

  public void showRating() {
    ViewUtils.setVisible(rating, true);
    ViewUtils.setVisible(sponsored, false);
    ViewUtils.setVisible(brandIcon, false);
    requestLayout();
  }

  public void showBrandIcon() {
    ViewUtils.setVisible(brandIcon, true);
    requestLayout();
  }

  public final void setCallToActionVisible(boolean visible) {
    ViewUtils.setVisible(callToAction, visible);
    requestLayout();
  }

  public void setDescriptionText(String text) {
    // If a call to action is given, we want to display both the
    // description and the call to action on the same baseline. To
    // enable this we pad the description with spaces so that we
    // make room for the call to action.
    if (TextUtils.isEmpty(callToAction.getText()) || !ViewUtils.isVisible(callToAction) || (descriptionAndCtaHolder == null)) {
      description.setEllipsize(TextUtils.TruncateAt.END);
      description.setText(text);
      return;
    }

    // Ellipsizing is switched off because it could cut the trailing spaces. The real trimming
    // happens in onLayoutChanged once widths are known.
    setTextDescriptionMakingRoomForCallToAction(text);
    description.setEllipsize(null);
    // The contains check stops a second bind from registering this listener twice.
    if (!descriptionAndCtaHolder.layoutListeners.contains(this)) {
      descriptionAndCtaHolder.layoutListeners.add(this);
    }
  }

  public void setUseSecondLine(boolean useSecondLine) {
    // false gives one line; true allows up to two.
    description.setSingleLine(!useSecondLine);
    description.setMaxLines(useSecondLine ? 2 : 1);
  }

  public final void bind(String title, String description, String callToAction, Bitmap icon, Bitmap brandIcon, View extra) {
    this.title.setText(title);
    // The call-to-action text is set before setDescriptionText reads it to decide whether to
    // reserve space. Callers make the view visible before bind, as NativeAdController does.
    this.callToAction.setText(callToAction);
    this.icon.setImageDrawable(createIconDrawable(icon));
    if (brandIcon != null) {
      this.brandIcon.setImageBitmap(brandIcon);
      ViewUtils.setVisible(this.brandIcon, true);
    } else {
      ViewUtils.setVisible(this.brandIcon, false);
    }
    // A null extra hides the holder but leaves any earlier children in it.
    ViewUtils.setVisible(extraViewHolder, extra != null);
    if (extra != null) {
      extraViewHolder.removeAllViews();
      extraViewHolder.addView(extra);
    }

    Context context = getContext();
    Util.setTextColorAndFont(this.title, ChompPrefs.getContactFontColour(context), ChompPrefs.getContactFont(context), context);
    Util.setTextColorAndFont(this.description, ChompPrefs.getMessageTextFontColour(context), ChompPrefs.getMessageFont(context), context);
    Util.setTextColorAndFont(sponsored, ChompPrefs.getConversationListDateFontColour(context), ChompPrefs.getConversationListDateFont(context), context);

    setDescriptionText(description);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    icon = ViewUtils.findView(this, ResourceIds.Id.icon);
    title = ViewUtils.findView(this, ResourceIds.Id.title);
    description = ViewUtils.findView(this, ResourceIds.Id.description);
    sponsored = ViewUtils.findView(this, ResourceIds.Id.sponsored);
    rating = ViewUtils.findView(this, ResourceIds.Id.rating);
    brandIcon = ViewUtils.findView(this, ResourceIds.Id.brand_icon);
    callToAction = ViewUtils.findView(this, ResourceIds.Id.call_to_action);
    descriptionAndCtaHolder = ViewUtils.findView(this, ResourceIds.Id.description_and_cta_text_holder);
    extraViewHolder = ViewUtils.findView(this, ResourceIds.Id.extra_view_holder);
    spacer = ViewUtils.findView(this, ResourceIds.Id.spacer);
    topLine = ViewUtils.findView(this, ResourceIds.Id.top_line);

    // Hidden at start, so setDescriptionText takes the plain ellipsized path until a caller shows
    // the call-to-action.
    ViewUtils.setVisible(callToAction, false);
    ViewUtils.setVisible(extraViewHolder, false);
  }

  @Override
  public void onLayoutChanged(View view, boolean changed, int left, int top, int right, int bottom) {
    // Zero-height passes are ignored. The listener is removed on the first real pass, so the work
    // below runs once per registration.
    if (bottom - top > 0) {
      descriptionAndCtaHolder.removeLayoutListener(this);

      Layout layout = description.getLayout();
      int lineToJustify = Math.min(layout.getLineCount() - 1, description.getMaxLines() - 1);
      CharSequence text = description.getText();
      int lastLineStart = layout.getLineStart(lineToJustify);
      int lastLineEnd = layout.getLineEnd(lineToJustify);
      CharSequence lastLine = text.subSequence(lastLineStart, lastLineEnd);

      alignBaselines(lineToJustify);

      // The last line is ellipsized to the description width minus the call-to-action width.
      // firstNonEmpty then chooses between that result and a spacer as wide as the measured
      // call-to-action, and the earlier lines are kept unchanged.
      CharSequence adjustedLastLine = TextHelper.ellipsizeToWidth(lastLine, getDescriptionViewHolder().getWidth() - getCallToActionHolder().getWidth(), description.getPaint());
      description.setText(new SpannableStringBuilder().append(text.subSequence(0, lastLineStart)).append(Util.firstNonEmpty(adjustedLastLine, createSpacer(callToAction.getMeasuredWidth(), description.getPaint()))));
    }
  }

  /**
   * NativeAdController calls this when clearing its listener; without a registered listener it
   * does nothing.
   */
  public final void notifyUnbind() {
    if (unbindListener != null) {
      unbindListener.onUnbind(this);
    }
  }

  @Override
  public final void refresh() {
    if ((getParent() != null) && (getParent() instanceof ConversationListAdViewHolder)) {
      ((ConversationListAdViewHolder) getParent()).clearAd();
    }
  }

  /**
   * alignBaselines and onLayoutChanged go through these two getters, so a subclass can override
   * them to position and measure other views.
   */
  public View getDescriptionViewHolder() {
    return description;
  }

  public View getCallToActionHolder() {
    return callToAction;
  }

  protected final void alignBaselines(int lineToJustify) {
    // Each baseline is read from its own view's layout, and the view with the smaller baseline
    // gets the difference as its top margin. For example, a description at 40 and a call-to-action
    // at 30 give the call-to-action a 10 px margin and the description 0.
    int descriptionBaseline = description.getLayout().getLineBaseline(lineToJustify);
    int ctaBaseline = callToAction.getLayout().getLineBaseline(0);
    if (descriptionBaseline > ctaBaseline) {
      ViewUtils.setTopMargin(getCallToActionHolder(), descriptionBaseline - ctaBaseline);
      ViewUtils.setTopMargin(getDescriptionViewHolder(), 0);
    } else {
      ViewUtils.setTopMargin(getDescriptionViewHolder(), ctaBaseline - descriptionBaseline);
      ViewUtils.setTopMargin(getCallToActionHolder(), 0);
    }
  }

  public interface OnUnbindListener {

    void onUnbind(NativeAdView adView);
  }

  /**
   * Empty text still receives the spacer, so the call-to-action has room on this path.
   */
  private void setTextDescriptionMakingRoomForCallToAction(String text) {
    SpannableStringBuilder span = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(text)) {
      span.append(text);
    }
    int callToActionWidth = ViewUtils.measureWidthWhenHidden(callToAction);
    CharSequence spacer = createSpacer(callToActionWidth, description.getPaint());
    span.append(spacer);
    description.setText(span);
  }

  private static CharSequence createSpacer(int spacerWidth, TextPaint paint) {
    // Measure a space so we can figure out how many to use to match the
    // width the call to action will take up.
    float spaceWidth = paint.measureText(" ");
    // Truncates toward zero. For example, a 95 px call-to-action with 6 px spaces gives 15, and
    // the extra 2 make 17.
    int numberOfSpaces = (int) (spacerWidth / spaceWidth);
    // Add a couple of spaces for good measure.
    numberOfSpaces += 2;
    String spaces = TextHelper.padRight(" ", numberOfSpaces, ' ');
    SpannableString s = new SpannableString(spaces);
    // The span is built from the measured width of the whole run, not from the requested width.
    int totalSpaceWidth = (int) paint.measureText(spaces);
    s.setSpan(new FixedWidthSpan(totalSpaceWidth), 0, spaces.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return s;
  }
}
