/*
 * Click handler for the camera tool cell, active only inside a Conversation: it closes the plus
 * panel's popups first, then starts an image-capture intent from CameraIntents.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.p1.tornenix.activities.Conversation;
import com.tornenix.util.CameraIntents;

final class CameraClickListener implements OnClickListener {
    final PlusPanelToolsAdapter adapter;

    CameraClickListener(PlusPanelToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.context instanceof Conversation) {
            adapter.plusPanel.dismissPopups();
            Conversation conversation = (Conversation) adapter.context;
            Intent imageCaptureIntent = new CameraIntents().createImageCaptureIntent();
            // The Conversation's result handler receives the capture outcome under request code
            // 203.
            conversation.startActivityForResult(imageCaptureIntent, 203);
        }
    }
}
