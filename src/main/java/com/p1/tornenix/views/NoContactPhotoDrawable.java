/*
 * Wraps the no_contact_photo drawable resource, loaded from the given context's resources, in an
 * InsetImageSpan.
 */
package com.p1.tornenix.views;

import android.content.Context;

import com.tornenix.ResourceIds;
import com.tornenix.util.InsetImageSpan;

public final class NoContactPhotoDrawable extends InsetImageSpan {

    public NoContactPhotoDrawable(final Context context) {
        super(context.getResources()
                .getDrawable(ResourceIds.Drawable2.no_contact_photo));
    }
}
