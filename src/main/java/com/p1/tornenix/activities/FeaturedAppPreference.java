/*
 * Preference row that shows an icon from a stored resource id in the featured_app_icon view of its
 * layout.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.ResourceIds;

public class FeaturedAppPreference extends Preference {
    private int iconResource;
    
    @Override
    protected void onBindView(View view) {
        ImageView icon = (ImageView)view.findViewById(ResourceIds.Id.featured_app_icon);
        // Layouts without a featured_app_icon view are tolerated: no icon is set, and binding
        // continues.
        if (icon != null) {
            icon.setImageResource(this.iconResource);
        }
        super.onBindView(view);
    }
    
    protected FeaturedAppPreference() {
        super(null);
    }
}
