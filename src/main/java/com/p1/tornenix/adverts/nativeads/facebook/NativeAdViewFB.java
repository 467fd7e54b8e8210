/*
 * A native ad row that finds its child views after inflation and, when its border attribute is
 * set, draws a thin rectangle with a fading shadow strip beneath it. The constructor grows the
 * padding by the insets, stroke width and shadow height so the content sits inside the rectangle
 * that onDraw paints. It exposes the description and call-to-action holders to the NativeAdView
 * layout logic. As an image listener it applies the icon and ad-choices bitmaps when the binder
 * had to start its own load. The rating and brand-icon hooks do nothing.
 */
package com.p1.tornenix.adverts.nativeads.facebook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.h;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.adverts.nativeads.NativeAdView;
import com.p1.tornenix.base.BaseImageView;
import com.p1.tornenix.base.BaseTextView;
import com.p1.tornenix.base.SimpleScrollView;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.Padding;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.BaseLineImageView;

public class NativeAdViewFB extends NativeAdView implements AdImageLoadTask.OnImagesLoadedListener {
    
    public TextView titleView;
    public BaseTextView descriptionView;
    public BaseImageView iconView;
    public BaseTextView callToActionView;
    public TextView superscriptView;
    
    public BaseLineImageView adChoicesIcon;
    public ViewGroup adChoicesGroup;
    public SimpleScrollView descriptionScrollView;
    public SimpleScrollView ctaScrollView;
    
    /**
     * Read from XML attributes, each defaulting to 8 dp, and used both for padding and for
     * drawing.
     */
    private final int insetLeft;
    private final int insetTop;
    private final int insetRight;
    private final int insetBottom;

    private Paint borderPaint;
    private int borderShadowHeight;
    private Drawable borderGradient;
    private boolean showBorder;
    private Rect clipRect = new Rect();
    
    public NativeAdViewFB(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.NativeAdViewFB);
        
        showBorder = attributeArray.getBoolean(ResourceIds.Styleable.NativeAdViewFB_border, false);
        insetLeft = attributeArray.getDimensionPixelOffset(ResourceIds.Styleable.NativeAdViewFB_borderInsetLeft, Util.dpToPx(8.0F));
        insetTop = attributeArray.getDimensionPixelOffset(ResourceIds.Styleable.NativeAdViewFB_borderInsetTop, Util.dpToPx(8.0F));
        insetRight = attributeArray.getDimensionPixelOffset(ResourceIds.Styleable.NativeAdViewFB_borderInsetRight, Util.dpToPx(8.0F));
        insetBottom = attributeArray.getDimensionPixelOffset(ResourceIds.Styleable.NativeAdViewFB_borderInsetBottom, Util.dpToPx(8.0F));
        
        attributeArray.recycle();
        
        // Without a border, the paint, gradient and shadow height stay unset and onDraw defers to
        // super.
        if (showBorder) {
            final int messageTextFontColour = ChompPrefs.getMessageTextFontColour(context);
            
            // The shadow fades from top to bottom, from the message color at alpha 69 to alpha 16
            // to transparent.
            borderGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {ColorUtils.withAlpha(messageTextFontColour, 69), ColorUtils.withAlpha(messageTextFontColour, 16), Color.TRANSPARENT});
            borderShadowHeight = Util.dpToPx(3.0F);
            
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(messageTextFontColour);
            borderPaint.setStrokeWidth(Util.dpToPx(0.5f));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeJoin(Paint.Join.BEVEL);
            borderPaint.setStrokeCap(Paint.Cap.SQUARE);
            
            //Move the default views to the inside
            final int borderWidth = (int) borderPaint.getStrokeWidth();
            // Take stroke 1, insets 16 and shadow 6: the padding grows by 17 on the left, 18 on
            // the right, 18 on top and 16+3+6 = 25 at the bottom, so content clears the stroke and
            // the shadow band.
            final Padding padding = ViewUtils.getPadding(this);
            padding.left += borderWidth + insetLeft;
            padding.right += insetRight + borderWidth * 2;
            padding.top += insetTop + borderWidth * 2;
            padding.bottom += insetBottom + borderWidth * 3;
            padding.bottom += borderShadowHeight; 
            ViewUtils.setPadding(this, padding);
            
            // Views flagged will-not-draw skip onDraw, so this is needed for the border to be
            // painted.
            setWillNotDraw(false);
        }
    }
    
    /**
     * Inflating with a null root means the root element's layout attributes are not turned into
     * LayoutParams until the caller adds the view to a parent.
     */
    public static NativeAdViewFB inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (NativeAdViewFB) inflater.inflate(ResourceIds.LayoutResources.conversation_list_native_ad_row_facebook, null, false);
    }
    
    /**
     * A SRC_ATOP filter recolors the bitmap in the given color so it matches the text; the icon is
     * also made unfocusable.
     */
    public void setAdChoicesIcon(Bitmap bitmap, int fontColor) {
        BitmapDrawable adChoiceIcon = new BitmapDrawable(getContext().getResources(), bitmap);
        adChoiceIcon.setColorFilter(DrawableHelper.getSrcAtopColorFilter(fontColor));
        adChoicesIcon.setImageDrawable(adChoiceIcon);
        adChoicesIcon.setFocusable(false);
        adChoicesIcon.setFocusableInTouchMode(false);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (!showBorder) {
            super.onDraw(canvas);
        } else {
            // The clip bounds shrink by inset plus stroke on each side, and the bottom also loses
            // the shadow height and a second stroke. With a 400 px clip, inset 16, stroke 1 and
            // shadow 6, the rectangle's bottom is 400-24 = 376.
            final Rect bounds = canvas.getClipBounds();
            clipRect.set(bounds);
            
            final int borderWidth = (int) borderPaint.getStrokeWidth();
            clipRect.left += insetLeft + borderWidth;
            clipRect.top += insetTop + borderWidth;
            clipRect.right -= insetRight + borderWidth;
            clipRect.bottom -= insetBottom + borderWidth + borderShadowHeight + borderWidth;
            canvas.drawRect(clipRect, borderPaint);
            
            // The shadow band starts one stroke width left of the rectangle and runs from its
            // bottom edge down stroke plus shadow, which is 376 to 383 in the example above.
            borderGradient.setBounds(clipRect.left - borderWidth,
                    clipRect.bottom,
                    clipRect.right,
                    clipRect.bottom + borderWidth + borderShadowHeight);
            borderGradient.draw(canvas);
        }
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        // These IDs must exist in the layout with these types or the casts fail. The superscript
        // and ad_choices_group views may be missing and are null-checked elsewhere, and the scroll
        // views are optional according to the holder getters.
        iconView = (BaseImageView) findViewById(ResourceIds.Id.icon);
        titleView = (TextView) findViewById(ResourceIds.Id.title);
        descriptionView = (BaseTextView) findViewById(ResourceIds.Id.description);
        callToActionView = (BaseTextView) findViewById(ResourceIds.Id.call_to_action);
        superscriptView = (TextView) findViewById(ResourceIds.Id.superscript_ad);
        adChoicesIcon = (BaseLineImageView) findViewById(ResourceIds.Id.ad_choices_icon);
        
        adChoicesGroup = (ViewGroup) findViewById(ResourceIds.Id.ad_choices_group);
        descriptionScrollView = (SimpleScrollView) findViewById(ResourceIds.Id.description_scrollview);
        ctaScrollView = (SimpleScrollView) findViewById(ResourceIds.Id.cta_scrollview);
        
        ViewUtils.setVisible(callToActionView, true);
        callToActionView.setClickable(true);
    }
    
    /**
     * Falls back to the bare text view when the layout has no scroll wrapper.
     */
    @Override
    public View getDescriptionViewHolder() {
        return descriptionScrollView != null ? descriptionScrollView : descriptionView;
    }
    
    @Override
    public View getCallToActionHolder() {
        return ctaScrollView != null ? ctaScrollView : callToActionView;
    }
    
    @Override
    public final void showRating() {
    }
    
    @Override
    public final void showBrandIcon() {
    }

    @Override
    public final void setRating(float ratingValue) {
    }
    
    /**
     * Acts once, on the first layout with non-zero height, then unregisters. For a one-line
     * description the holder shrinks by the call-to-action holder's width (for example 300-80 =
     * 220) and the baselines are aligned; multi-line text goes to the base class.
     */
    @Override
    public final void onLayoutChanged(View v, boolean changed, int left, int top, int right, int bottom) {
        if (bottom-top > 0) {
            descriptionAndCtaHolder.removeLayoutListener(this);
            boolean textIsOneLine = descriptionView.getMaxLines() == 1 ? true : false;
            if (textIsOneLine) {
                ViewUtils.setWidth(getDescriptionViewHolder(), getDescriptionViewHolder().getWidth() - getCallToActionHolder().getWidth());
                alignBaselines(0);
            } else {
                super.onLayoutChanged(v, changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Null images, from a failed read, leave the icon and ad-choices views unchanged; the index
     * order matches AdImageLoadTask.
     */
    @Override
    public final void onImagesLoaded(h ad, Bitmap[] images) {
        if (images != null) {
            Bitmap adIcon = images[0];
            iconView.setImageDrawable(createIconDrawable(adIcon));
            
            Bitmap adChoicesIcon = images[1];
            final int messageTextFontColour = ChompPrefs.getMessageTextFontColour(getContext());
            setAdChoicesIcon(adChoicesIcon, messageTextFontColour);
        }
    }
}
