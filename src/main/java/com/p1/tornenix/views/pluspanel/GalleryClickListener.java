/*
 * Click handler for the gallery tool cell: it asks for storage read permission and leaves the
 * follow-up to GalleryPermissionCallback, so the gallery opens only after the permission is
 * granted.
 */
package com.p1.tornenix.views.pluspanel;

import android.Manifest;
import android.view.View;
import android.view.View.OnClickListener;

final class GalleryClickListener implements OnClickListener {
	final PlusPanelToolsAdapter adapter;

	GalleryClickListener(PlusPanelToolsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
        adapter.permissions.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                new GalleryPermissionCallback(this), null);
    }
}
