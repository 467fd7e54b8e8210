/*
 * Pages through the screenshot URLs and creates one page view per position, each starting its own
 * background load. When the pager discards a page, its bitmap is recycled. Every page is wired to
 * the same listener, so loads and taps reach the fragment.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

/**
 * Adapter used to manage the screenshots and the views displaying them.
 */
public final class ScreenshotPagerAdapter extends PagerAdapter {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Screenshot image Uris.
   */
  private String[] screenshotUrls;
  private final PreviewRemoteListener client;

  public ScreenshotPagerAdapter(Context context, String[] screenshotUrls, PreviewRemoteListener client) {
    this.screenshotUrls = screenshotUrls;
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.client = client;
  }
  
  /**
   * Returns a new page view containing the screenshot, and activates an image worker for the page.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // ViewPager passes positions in the range 0 to getCount()-1, so the index stays within the
    // array.
    String url = screenshotUrls[position];
    PreviewRemotePage pageView = PreviewRemotePage.inflate(inflater, container);
    pageView.setClient(client);
    
    // The page starts in its loading state; a successful load flips it through setImage.
    ViewUtils.setVisible(pageView.progressBar, true);
    ViewUtils.setVisible(pageView.pageImage, false);
    
    // On these versions plain execute() runs tasks one at a time, so the thread pool lets
    // neighbouring screenshots load in parallel.
    if (Util.isIceCreamSandwichOrLater()) {
      new PreviewImageLoader(context, url, pageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      new PreviewImageLoader(context, url, pageView).execute();
    }
    
    container.addView(pageView);
    return pageView;
  }

  @Override
  public int getCount() {
    return screenshotUrls.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page view itself is the key object returned by instantiateItem.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    PreviewRemotePage pageView = (PreviewRemotePage)object;

    container.removeView(pageView);
    
    // Only a bitmap-backed drawable is recycled; a page with no drawable or another drawable type
    // is just removed.
    Drawable d = pageView.pageImage.getDrawable();
    if (d != null && d instanceof BitmapDrawable) {
      Bitmap b = ((BitmapDrawable)d).getBitmap();
      if (b != null) {
        b.recycle();
      }
      
      System.gc();
    }
  }
}
