/*
 * Holds a loaded part and its decoded bitmap, which is null for non-image parts or failed decodes.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.graphics.Bitmap;

public final class PartLoadResult {
  public Bitmap bitmap;
  public MediaPart part;
}
