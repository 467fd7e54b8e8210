/*
 * Click handler for the templates tool cell: only when the adapter's message field is the app's
 * MessageField does it open that field's templates dialog; a plain EditText ignores the click.
 */
package com.p1.tornenix.views.pluspanel;

import android.view.View;
import android.view.View.OnClickListener;

import com.p1.tornenix.views.MessageField;

final class TemplatesClickListener implements OnClickListener {
    final PlusPanelToolsAdapter adapter;

    TemplatesClickListener(PlusPanelToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.messageField instanceof MessageField) {
            ((MessageField)adapter.messageField).showTemplatesDialog();
        }
    }
}
