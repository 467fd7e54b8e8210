/*
 * Runs once PermissionRequester reports the storage permission granted, reaching the adapter
 * through the GalleryClickListener that created it. Inside a Conversation it closes the popups and
 * starts GalleryActivity for a result under request code 202, and any other context is ignored.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Intent;

import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.conversation.gallery.GalleryActivity;
import com.tornenix.util.PermissionRequester;

final class GalleryPermissionCallback implements PermissionRequester.GrantedCallback {
    final GalleryClickListener listener;

    GalleryPermissionCallback(GalleryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onGranted() {
        if (listener.adapter.context instanceof Conversation) {
            listener.adapter.plusPanel.dismissPopups();
            Conversation conversation = (Conversation) listener.adapter.context;
            Intent intent = GalleryActivity.createIntent(conversation);
            conversation.startActivityForResult(intent, 202);
        }
    }
}
