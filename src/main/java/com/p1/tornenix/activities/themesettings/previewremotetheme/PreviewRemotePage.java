/*
 * A pager page that shows a progress bar until its screenshot arrives, then swaps in the image and
 * reports to its client. Clicks on the page reach the client only after an image has been set, so
 * taps during loading do not toggle the button panel.
 */
package com.p1.tornenix.activities.themesettings.previewremotetheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.BaseFrameLayout;

public class PreviewRemotePage extends BaseFrameLayout implements View.OnClickListener {
  private boolean imageLoaded = false;
  ImageView pageImage;
  ProgressBar progressBar;
  private PreviewRemoteListener client;

  public PreviewRemotePage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public static PreviewRemotePage inflate(LayoutInflater inflater, ViewGroup root) {
    // Inflated without attaching; the adapter adds the page to the container itself.
    return (PreviewRemotePage) (inflater.inflate(ResourceIds.LayoutResources.preview_remote_theme_item, root, false));
  } 

  public void setClient(PreviewRemoteListener client) {
    this.client = client;
  }

  public void setImage(Bitmap image) {
    ViewUtils.setVisible(progressBar, false);
    ViewUtils.setVisible(pageImage, true);
    pageImage.setImageBitmap(image);
    imageLoaded = true;
    // setClient must have been called before this; the adapter does so right after inflating.
    client.onImageLoaded();
  }

  @Override
  protected void onFinishInflate() {
    // The child views are looked up here so they are set before the adapter touches progressBar
    // and pageImage.
    progressBar = (ProgressBar) findViewById(ResourceIds.Id.progress);
    pageImage = (ImageView) findViewById(ResourceIds.Id.image);

    setOnClickListener(this);
    
    super.onFinishInflate();
  }

  @Override
  public void onClick(View view) {
    if (view == this && imageLoaded) {
      client.onPageClicked();
    }
  }
}
