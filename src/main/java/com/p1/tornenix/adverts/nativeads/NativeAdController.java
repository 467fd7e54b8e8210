/*
 * Runs one directly sold native ad whose settings are parsed from XML into a NativeAdConfig.
 * handleElement fills the config and isEnabled decides eligibility. display loads the icon in a
 * BitmapLoadTask, and onBitmapsLoaded binds text and icon into a NativeAdView, counts the
 * impression and notifies the listener. onClick resolves {macro} query values in the click URL and
 * opens it. init must run first, because it creates the view and loads the stored daily count,
 * which is then kept in both the impressionCount field and ChompPrefs.
 */
package com.p1.tornenix.adverts.nativeads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.adverts.AdParser;
import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.CarrierUtils;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NativeAdController extends AdProvider implements View.OnClickListener, BitmapLoadTask.BitmapLoadListener {

  private NativeAdConfig config;
  private NativeAdView adView;
  private int impressionCount;

  @Override
  public final void init(Activity activity, AdProvider.AdProviderConfig config, Handler handler, ListViewWithOffsetScroll listView, String key, ConversationListAdViewHolder holder) {
    this.config = (NativeAdConfig) config;
    // The key passed up has the advertiser package appended after a space, so "native" with
    // "com.example.app" becomes "native com.example.app".
    super.init(activity, config, handler, listView, key + " " + this.config.advertiserPackage, holder);

    adView = NativeAdView.inflate(activity);
    impressionCount = ChompPrefs.getDirectDealDailyImpressionCount(activity);
  }

  @Override
  public final boolean isEnabled() {
    // Enabled only when at least one target package is installed, the advertiser's app is neither
    // recorded as an installed direct-deal package nor installed now, and today's count is below
    // the cap.
    PackageMonitor packageMonitor = PackageMonitor.getInstance();
    if (!packageMonitor.containsAnyPackage(config.targetPackages)) {
      return false;
    }

    Set<String> installedDirectDealPackages = ChompPrefs.getInstalledDirectDealPackages(activity);
    if (installedDirectDealPackages.contains(config.advertiserPackage)) {
      return false;
    }

    if (packageMonitor.containsAnyPackage(Util.newArrayList(config.advertiserPackage))) {
      return false;
    }

    boolean dailyImpressionCapReached;
    // The day key is the string from formatRelativeDate. With no stored date, today's date is
    // stored and the count is kept. On a different day the count resets to 0 in both prefs and memory.
    String relativeCurrentDate = DateFormatter.formatRelativeDate(new Date(), activity, false);
    String lastResetDateString = ChompPrefs.getDirectDealLastResetCountDate(activity);
    if (lastResetDateString == null) {
      ChompPrefs.setDirectDealLastResetCountDate(activity, relativeCurrentDate);
    } else if (!relativeCurrentDate.equals(lastResetDateString)) {
      ChompPrefs.setDirectDealLastResetCountDate(activity, relativeCurrentDate);
      ChompPrefs.setDirectDealDailyImpressionCount(activity, 0);
      impressionCount = 0;
    }
    // With a cap of 3, the ad stays enabled at counts 0, 1 and 2 and stops at 3. A missing
    // daily-impression-cap element leaves the int at 0, which disables it at once.
    dailyImpressionCapReached = impressionCount >= config.dailyImpressionCap;

    return !dailyImpressionCapReached;
  }

  @Override
  public final void display() {
    // Only the icon is fetched; binding waits for onBitmapsLoaded.
    new BitmapLoadTask(activity, this).execute(new String[] { config.iconUrl });
  }

  @Override
  public final void prefetch() {
    // Detaches the view from any ConversationListAdViewHolder it still occupies before it is
    // animated into this controller's holder.
    adView.refresh();

    listView.setHeaderDividersEnabled(true);
    holder.expandAnimated(adView, listView);
  }

  @Override
  protected final void clearListener() {
    // The null check makes repeated calls harmless. Afterwards, onBitmapsLoaded returns early
    // because adView is null.
    if (adView != null) {
      adView.refresh();
      adView.notifyUnbind();
      adView = null;
    }

    super.clearListener();
  }

  @Override
  protected final AdParser.ParseState createState() {
    return new NativeAdConfig();
  }

  @Override
  protected final void handleElement(String name, String contents, AdParser.ParseState state, XmlPullParser xpp) throws XmlPullParserException, IOException {
    // The superclass handles shared elements first. Names matching no branch below are ignored
    // here.
    super.handleElement(name, contents, state, xpp);

    NativeAdConfig config = (NativeAdConfig) state;

         // second-line uses Boolean.parseBoolean, so any text other than "true" (ignoring case)
         // gives false. An empty post-install-url is stored as null rather than an empty string.
         if ("advertiser-package".equals(name)) { config.advertiserPackage = requireText(name, contents); }
    else if ("copy-id".equals(name)) { config.copyId = requireText(name, contents); }
    else if ("second-line".equals(name)) { config.secondLine = Boolean.parseBoolean(contents); }
    else if ("icon".equals(name)) { config.iconUrl = requireText(name, contents); }
    else if ("title".equals(name)) { config.title = requireText(name, contents); }
    else if ("description".equals(name)) { config.description = requireText(name, contents); }
    else if ("cta-text".equals(name)) { config.ctaText = requireText(name, contents); }
    else if ("click-url".equals(name)) { config.clickUrl = requireText(name, contents); }
    else if ("target-packages".equals(name)) { config.targetPackages = TextHelper.split(contents, ", "); }
    else if ("daily-impression-cap".equals(name)) { config.dailyImpressionCap = parseInt(name, contents); }
    else if ("post-install-url".equals(name)) { config.postInstallUrl = TextUtils.isEmpty(contents) ? null : contents; }
  }

  @Override
  public final void onBitmapsLoaded(Bitmap[] bitmaps) {
    // A missing array or a null first bitmap is reported as a failure to the listener.
    if ((bitmaps == null) || (bitmaps.length == 0)) {
      listener().onAdFailed(this, "Failed to get icon");
      return;
    }

    if (bitmaps[0] == null) {
      listener().onAdFailed(this, "Failed to get icon");
      return;
    }

    // A view already cleared by clearListener is dropped silently, with no callback.
    if (adView == null) {
      return;
    }

    adView.setUseSecondLine(config.secondLine);
    adView.setCallToActionVisible(true);
    // Passing no brand icon and no extra view makes bind hide both.
    Bitmap brandIcon = null;
    adView.bind(config.title, config.description, config.ctaText, bitmaps[0], brandIcon, null);
    adView.setOnClickListener(this);
    adView.callToAction.setOnClickListener(this);

    // The impression is counted when the ad is bound, before onAdLoaded. It is written to prefs
    // immediately so the cap still holds after a restart.
    ++impressionCount;
    ChompPrefs.setDirectDealDailyImpressionCount(activity, impressionCount);
    listener().onAdLoaded(this);
  }

  @Override
  public final void onClick(View v) {
    listener().onAdShown(this);

    Uri uri = Uri.parse(config.clickUrl);
    Uri.Builder uriBuilder = uri.buildUpon();
    // The query is cleared and rebuilt in the order getQueryParameterNames returns. A value
    // written as {name} is replaced through resolveMacro, and it is dropped if that returns null.
    // For example, ?id={copy-id}&x=1 becomes ?id=<copy id>&x=1. A repeated name keeps only its
    // first value, since getQueryParameter returns the first.
    uriBuilder.clearQuery();
    for (String name : uri.getQueryParameterNames()) {
      String unescapedValue = uri.getQueryParameter(name);
      if (unescapedValue.startsWith("{") && unescapedValue.endsWith("}")) {
        String macroName = unescapedValue.substring(1, unescapedValue.length() - 1);
        String resolvedValue = resolveMacro(macroName);
        if (resolvedValue != null) {
          uriBuilder.appendQueryParameter(name, resolvedValue);
        }
      } else {
        uriBuilder.appendQueryParameter(name, unescapedValue);
      }
    }

    uri = uriBuilder.build();
    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  /**
   * Any exception yields null, for instance a SecurityException from getDeviceId without phone
   * permission, so the parameter is left out. target-packages resolves to the installed target
   * packages joined by commas, and unknown macros give null.
   */
  private String resolveMacro(String macroName) {
    try {
      if ("copy-id".equals(macroName)) {
        return config.copyId;
      } else if ("adid".equals(macroName)) {
        return ChompPrefs.getGoogleAdvertisingId(activity);
      } else if ("sha1-imei".equals(macroName)) {
        TelephonyManager telephony = CarrierUtils.getTelephonyManager(activity);
        String imei = telephony.getDeviceId();
        String sha1 = Util.sha1Hex(imei);
        return sha1;
      } else if ("api-level".equals(macroName)) {
        return "" + Build.VERSION.SDK_INT;
      } else if ("target-packages".equals(macroName)) {
        PackageMonitor packageMonitor = PackageMonitor.getInstance();
        List<String> installedPackages = Util.intersect(config.targetPackages, packageMonitor.getPackageNames());
        return TextHelper.join(installedPackages, ",");
      } else {
        return null;
      }
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public final void cancel() {
  }

  /**
   * Parse state for one ad, filled by handleElement. Absent elements leave the Java defaults: null
   * strings, a cap of 0 and secondLine false.
   */
  public static final class NativeAdConfig extends AdProvider.AdProviderConfig {

    String advertiserPackage, copyId;
    String clickUrl, postInstallUrl;
    ArrayList<String> targetPackages;
    int dailyImpressionCap;
    String iconUrl, title, description, ctaText;
    boolean secondLine;
  }
}
