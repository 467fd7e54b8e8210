/*
 * Base for inline media spans. It holds the URI, content type and a context, and draws whatever
 * drawable is current, starting with the thumbnail mask as a placeholder. Subclasses swap in real
 * content through setDrawable, which sizes the drawable to its intrinsic bounds and notifies the
 * listener.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;

import com.tornenix.ResourceIds;

/**
 * A span that draws a drawable for the media at a URI
 */
public abstract class MediaSpan extends DynamicDrawableSpan {

  /**
   * Null until a caller assigns it, so drawables set inside constructors notify nobody.
   */
  public OnChangeListener listener;
  protected Context context;
  protected String contentType;
  private Drawable drawable;
  protected Uri uri;

  /**
   * A listener that gets called whenever the drawable of the MediaSpan is set.
   */
  public interface OnChangeListener {
    public void onChanged();
  }

  public MediaSpan(Uri uri, String contentType, Context context) {
    super(ALIGN_BASELINE);
    this.context = context;
    this.contentType = contentType;
    this.uri = uri;
    setDrawable(context.getResources().getDrawable(ResourceIds.Drawable2.mms_thumbnail_mask));
  }

  public final Uri getUri() {
    return uri;
  }

  public final String getContentType() {
    return contentType;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable currentDrawable = getDrawable();
    canvas.save();
    // Aligns the drawable's bottom with the line bottom. For example, bottom 100 and a drawable
    // bottom of 40 give transY 60; baseline alignment then lifts it by the font descent.
    int transY = bottom - currentDrawable.getBounds().bottom;
    if (mVerticalAlignment == ALIGN_BASELINE) {
      transY -= paint.getFontMetricsInt().descent;
    }

    canvas.translate(x, transY);
    currentDrawable.draw(canvas);
    canvas.restore();
  }

  @Override
  public Drawable getDrawable() {
    return drawable;
  }

  public final void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    // Bounds must be set here because draw reads getBounds().bottom to position the drawable.
    this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    if (listener != null) {
      listener.onChanged();
    }
  }
}
