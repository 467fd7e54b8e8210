/*
 * Returns a fresh CarrierContentRestriction on every call with nothing cached; SlideshowModel uses
 * it for size-limited slideshows.
 */
package com.android.mms.model;

import android.content.Context;

/**
 * Hands out the content restriction that applies.
 */
public class ContentRestrictionFactory {
    public static CarrierContentRestriction getContentRestriction(Context context) {
        return new CarrierContentRestriction(context);
    }
}
