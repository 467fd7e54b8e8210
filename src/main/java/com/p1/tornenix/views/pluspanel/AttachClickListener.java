/*
 * Click handler for the attach tool cell: when the adapter's context is a Conversation it asks
 * that activity to show its attach options, and otherwise the click does nothing.
 */
package com.p1.tornenix.views.pluspanel;

import android.view.View;
import android.view.View.OnClickListener;

import com.p1.tornenix.activities.Conversation;

final class AttachClickListener implements OnClickListener {
    final PlusPanelToolsAdapter adapter;
    
    AttachClickListener(PlusPanelToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.context instanceof Conversation) {
            ((Conversation) adapter.context).showAttachOptions(true);
        }
    }
}
