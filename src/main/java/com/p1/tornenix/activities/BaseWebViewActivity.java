/*
 * Base activity that fills a WebView from intent extras: a url extra is loaded directly, or a raw
 * resource is read and shown with the given MIME type and encoding. If CookieSyncHelper has no
 * cookie sync manager, it shows a toast and closes instead. That manager's sync is started in
 * onResume, stopped in onPause and run after each page finishes. Each of these steps holds a lock
 * on the CookieSyncHelper class and checks for null.
 */
package com.p1.tornenix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.CookieSyncHelper;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseWebViewActivity extends BaseActivity {  

  private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate runs.
    ThemeManager.instance.applyTheme(this);

    super.onCreate(savedInstanceState);

    CookieSyncHelper cookieHelper = CookieSyncHelper.getInstance(this);
    // A null manager makes the screen close, and webView then stays null, which onDestroy checks
    // for.
    boolean cookieSyncManagerWasInitialised = cookieHelper.cookieSyncManager != null;

    if (!cookieSyncManagerWasInitialised) {
      Util.showToast(this, ResourceIds.StringIds.unable_to_open_database);
      finish();
    } else {
      Window w = getWindow();
      // requestFeature must come before setContentView, hence this order.
      w.requestFeature(Window.FEATURE_PROGRESS);
      setContentView(ResourceIds.LayoutResources.web_view_activity);

      webView = (WebView)findViewById(ResourceIds.Id.web_view);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setBuiltInZoomControls(true);
      final Activity activity = this;
      webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public final void onProgressChanged(WebView view, int progress) {
          // WebChromeClient reports 0 to 100 while the window progress bar runs 0 to 10000;
          // example: 45 becomes 4500.
          activity.setProgress(progress * 100);
        }
      });
      // Subclasses can override isHelperEnabled to supply a different client.
      webView.setWebViewClient(isHelperEnabled());

      Intent intent = getIntent();
      // A url extra wins; otherwise all three of resourceId, mimeType and encoding must be
      // present, or the intent is only logged.
      if (intent.hasExtra("url")) {
        webView.loadUrl(intent.getStringExtra("url"));
      } else if (intent.hasExtra("resourceId") && intent.hasExtra("mimeType") && intent.hasExtra("encoding")) {
        try {
          String mime = intent.getStringExtra("mimeType");
          String encoding = intent.getStringExtra("encoding");
          InputStream is = getResources().openRawResource(intent.getIntExtra("resourceId", -1));
          byte[] bytes = Util.readAllBytes(is);
          // An unknown encoding name throws UnsupportedEncodingException, which is an IOException,
          // so it is logged like a read failure and nothing is loaded.
          String html = new String(bytes, encoding);
          webView.loadData(html, mime, encoding);
        } catch (IOException e) {
          Log.e("TorneNix", e.getMessage(), e);
        }
      } else {
        Log.w("TorneNix", "Don't know how to handle intent: "+Util.describeIntent(intent)+"\n with extras:"+Util.describeBundle(intent.getExtras()));
      }
    }
      // Runs on both paths, including the one that has just called finish.
      ThemeManager.instance.applyActionBarStyle(this);
  }

  protected WebViewClient isHelperEnabled() {
    return new ActivityWebViewClient(this);
  }

  public static class ActivityWebViewClient extends WebViewClient {

    protected Activity activity;

    public ActivityWebViewClient(Activity activity) {
      super();
      this.activity = activity;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Toast.makeText(activity,  description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url.contains("play.google.com/store/apps/details") || url.contains("market://")) {  
        Uri uri = Uri.parse(url);  
        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);  
        activity.startActivity(viewIntent);  
        return true;  
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
      CookieSyncHelper cookieHelper = CookieSyncHelper.getInstance(activity);
      // The lock and null check match those in onResume and onPause.
      synchronized (CookieSyncHelper.class) {
        if (cookieHelper.cookieSyncManager != null) {
          cookieHelper.cookieSyncManager.sync();
        }
      }
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    CookieSyncHelper cookieHelper = CookieSyncHelper.getInstance(this);
    synchronized (CookieSyncHelper.class) {
      if (cookieHelper.cookieSyncManager != null) {
        cookieHelper.cookieSyncManager.startSync();
      }
    }
  }
  
  @Override
  protected void onPause() {
    CookieSyncHelper cookieHelper = CookieSyncHelper.getInstance(this);
    synchronized (CookieSyncHelper.class) {
      if (cookieHelper.cookieSyncManager != null) {
        // Sync stops before super.onPause runs.
        cookieHelper.cookieSyncManager.stopSync();
      }
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // webView is null when onCreate closed early, so the teardown is skipped then.
    if (webView != null) {
      webView.stopLoading();
      ViewGroup vg = (ViewGroup)webView.getParent();
      // Detached from its parent before destroy is called.
      vg.removeView(webView);
      webView.destroy();
    }
    super.onDestroy();
  }
}
