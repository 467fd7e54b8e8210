/*
 * Shows a donation web page in a web view and watches the resources it loads for an activation
 * URL. donateIntent builds the launching intent, with a donate URL that carries the device id from
 * TelephonyManager. DonateWebViewClient copies each page URL into the activity title. When the
 * page loads an activation URL, the client reads a voucher id and an activation key from the URL.
 * It records the voucher, or clears the donation expiry date, in ChompPrefs, then passes the key
 * to the application's advertManager.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.UrlHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DonateScreen extends BaseWebViewActivity {
  /**
   * The base web view activity calls this to get its client, and it always returns a
   * DonateWebViewClient bound to this activity.
   */
  @Override
  protected final WebViewClient isHelperEnabled() {
    return new DonateScreen.DonateWebViewClient(this);
  }

  public static Intent donateIntent(Context context) {
    Intent intent = new Intent(context, DonateScreen.class);
    // "phone" is the TELEPHONY_SERVICE name, so the cast to TelephonyManager matches what the
    // platform returns.
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
    try {
      // The device id is URL-encoded as UTF-8 before it is appended, so characters outside the
      // URL-safe set cannot break the path.
      intent.putExtra("url",
                      UrlHelper.toDevUrl(new StringBuilder().append("http://inapp.sms-app.example/donate/").append(URLEncoder.encode(telephonyManager.getDeviceId(),
                                                                                                                              "UTF-8")).toString()));
      return intent;
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported on Java platforms, so this catch only turns the checked
      // exception into an unchecked one.
      throw new RuntimeException(e);
    }
  }

  final static class DonateWebViewClient extends BaseWebViewActivity.ActivityWebViewClient {
    public DonateWebViewClient(Activity activity) {
      super(activity);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      this.activity.setTitle(url);
    }

    public final void onLoadResource(WebView view, String url) {
      // Only resources whose URL starts with the activation prefix are handled; every other
      // resource load passes through with no action.
      if (url.startsWith("http://inapp.sms-app.example/donation/activate")) {
        // The last two path segments are used: the key is last and the voucher id is next to last.
        // For example, ".../donation/activate/42/ABC" gives voucherId 42 and activationKey "ABC".
        String[] urlComponents = TextUtils.split(url, "/");
        String activationKey = urlComponents[(urlComponents.length - 1)];
        String voucherIdStr = urlComponents[(urlComponents.length - 2)];
        // An empty voucher segment means no voucher, so the stored donation expiry is cleared
        // instead. A segment that is not a number makes Long.parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(voucherIdStr)) {
          long voucherId = Long.parseLong(voucherIdStr);
          ChompPrefs.activateVoucher(this.activity, voucherId);
        } else {
          ChompPrefs.clearDonationExpiryDate(this.activity);
        }
        // Locking on the application instance makes this key update mutually exclusive with any
        // other code that synchronizes on the same application object.
        synchronized ((TorneNix) this.activity.getApplication()) {
          ((TorneNix) this.activity.getApplication()).advertManager.applyLicenseKey(activationKey);
          return;
        }
      }
    }
  }
}
