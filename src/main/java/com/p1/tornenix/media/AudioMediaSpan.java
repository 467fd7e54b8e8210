/*
 * A media span for audio content. Instead of loading anything from the URI, it always shows a
 * fixed speaker icon layered over the thumbnail mask.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;

import com.tornenix.ResourceIds;
import com.tornenix.util.DrawableHelper;

public final class AudioMediaSpan extends MediaSpan {
  public AudioMediaSpan(Uri uri, String contentType, Context context) {
    super(uri, contentType, context);

    Drawable speaker = context.getResources().getDrawable(ResourceIds.Drawable2.ic_mms_sound);
    LayerDrawable speakerWithMask = new LayerDrawable(new Drawable[] { context.getResources().getDrawable(ResourceIds.Drawable2.mms_thumbnail_mask), speaker });
    // Index 1 is the speaker layer, which is drawn above the mask at index 0.
    DrawableHelper.centerLayerInset(speaker, speakerWithMask, 1);
    setDrawable(speakerWithMask);
  }
}
