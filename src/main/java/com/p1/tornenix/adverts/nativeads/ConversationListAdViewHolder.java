/*
 * Concrete holder with no added behaviour; the ad views' refresh() looks for this exact type to
 * clear their previous parent.
 */
package com.p1.tornenix.adverts.nativeads;

import android.content.Context;
import android.util.AttributeSet;

public class ConversationListAdViewHolder extends AdViewHolder {

  public ConversationListAdViewHolder(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
