/*
 * Fills a NativeAdViewFB from an ad object. It styles the call-to-action, title and description
 * with the user's theme preferences and takes their text from the ad or from the rotating sample
 * ads. It caps the call-to-action width so long labels can scroll, sets the icon or starts loading
 * it, and sizes the ad-choices icon from the description font. Finally it registers the ad with
 * the view, after the unregister call, and makes the ad-choices area open a browser on ad.i().
 */
package com.p1.tornenix.adverts.nativeads.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import com.facebook.ads.h;
import com.tornenix.AppConfig;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

public final class AdViewBinder {
    
    public final void bind(final Activity activity, NativeAdViewFB adView, final h ad, Bitmap preloadedAdIconBitmap, Bitmap adChoicesBitmap, boolean supplemental) {
        Object[] logArgs = {this, ad, ad.e()};
        
        //Cta button
        CustomizeFontInfo font = ChompPrefs.getConversationListDateFont(activity);
        // Bold is forced on the returned font info before it is applied to the call-to-action.
        font.style = Typeface.BOLD;
        Util.setTextColorAndFont(adView.callToActionView, ChompPrefs.getConversationListUnreadDotColor(activity),
                font, activity);
        adView.callToActionView.setClickable(true);
        
        SampleAds.SampleAd sampleAd = null;
        // Each bind advances the shared SampleAds index and wraps it to 0 past the end, so
        // successive rows show samples 0, 1, 2, 0 and so on; the starting value of -1 makes the
        // first bind use sample 0.
        if (AppConfig.useSampleAds) {
            SampleAds sampleAds = SampleAds.getInstance();
            sampleAds.index++;
            if (sampleAds.index >= SampleAds.SAMPLES.length) {
                sampleAds.index = 0;
            }
            sampleAd = SampleAds.SAMPLES[sampleAds.index];
            adView.titleView.setText(sampleAd.title);
            adView.callToActionView.setText(sampleAd.cta);
        } else {
            adView.titleView.setText(ad.e());
            adView.callToActionView.setText(ad.g());
        }
        
        //Check cta width, limit the cta holder width when the text is wider
        Rect bounds = new Rect();
        
        // The threshold is the width of nine 'M' glyphs in the call-to-action paint plus its left
        // padding.
        final String ctaTextSample = "MMMMMMMMM";
        
        adView.callToActionView.getPaint().getTextBounds(ctaTextSample, 0, ctaTextSample.length(), bounds);
        int minCtaWidth = bounds.width() + adView.callToActionView.getPaddingLeft();
        
        // UNSPECIFIED specs measure the full unwrapped label. If it is wider than the threshold,
        // the scroll holder is narrowed to the threshold: a 200 px threshold and a 260 px label
        // give a 200 px holder that ScrollAnimator can then scroll.
        adView.callToActionView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        boolean scrollCta = minCtaWidth < adView.callToActionView.getMeasuredWidth();
        if (scrollCta) {
            ViewUtils.setWidth(adView.ctaScrollView, minCtaWidth);
        }
        
        // sampleAd is only set in the sample branch above, so this relies on
        // AppConfig.useSampleAds reading the same value both times.
        adView.setDescriptionText(AppConfig.useSampleAds ? sampleAd.description : ad.f());
        
        Util.setTextColorAndFont(adView.titleView, ChompPrefs.getContactFontColour(activity),
                ChompPrefs.getContactFont(activity), activity);
        
        Util.setTextColorAndFont(adView.descriptionView, ChompPrefs.getMessageTextFontColour(activity),
                ChompPrefs.getMessageFont(activity), activity);        
        
        if (adView.superscriptView != null) {
            adView.superscriptView.setTextColor(ChompPrefs.getMessageTextFontColour(activity));
        }
        
        // Without a preloaded icon, an AdImageLoadTask is started with the view as its listener,
        // and both images arrive later through NativeAdViewFB.onImagesLoaded.
        if (preloadedAdIconBitmap != null) {
            adView.iconView.setImageDrawable(adView.createIconDrawable(preloadedAdIconBitmap));
        } else {
            new AdImageLoadTask(activity, adView, ad).execute();
        }
        
        // The icon height is 80% of the description font's ascent, so an ascent of -30 px gives 24
        // px. The width adds the icon's left padding, and the baseline is the full height so the
        // icon sits on the text baseline.
        final int iconHeight = (int) (0.8f * Math.abs(adView.descriptionView.getPaint().getFontMetricsInt().ascent));
        final int iconWidth = adView.adChoicesIcon.getPaddingLeft() + iconHeight;
        ViewUtils.setWidthAndHeight(adView.adChoicesIcon, iconWidth, iconHeight);
        adView.adChoicesIcon.setBaseline(iconHeight);
        if (adChoicesBitmap != null) {
            adView.setAdChoicesIcon(adChoicesBitmap, ChompPrefs.getMessageTextFontColour(activity));
        }
        
        ad.p(); //Unregisters
        ad.a(adView);
        
        // Clicks go to the group when the layout has one, otherwise to the icon. The icon and
        // superscript are then made non-clickable so they do not consume taps meant for the group.
        final View adChoicesView = adView.adChoicesGroup != null ? adView.adChoicesGroup : adView.adChoicesIcon;
        adChoicesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // ad.i() must yield a parseable URI string; the intent goes to any activity that
                // handles a browsable VIEW action.
                browserIntent.setData(Uri.parse(ad.i()));
                activity.startActivity(browserIntent);
            }
        });
        
        if (adView.adChoicesGroup != null) {
            adView.adChoicesIcon.setClickable(false);
        }
        if (adView.superscriptView != null) {
            adView.superscriptView.setClickable(false);
        }
    }
}
