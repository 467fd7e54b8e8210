/*
 * Click handler for the contacts tool cell: it closes the plus panel's popups and opens the
 * contact picker, seeded with an empty RecipientList, for a result under request code 601.
 */
package com.p1.tornenix.views.pluspanel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.p1.tornenix.activities.pickcontacts.PickContactsActivity;
import com.tornenix.util.RecipientList;

final class ContactsClickListener implements OnClickListener {
    final PlusPanelToolsAdapter adapter;
    ContactsClickListener(PlusPanelToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    	adapter.plusPanel.dismissPopups();
        // The context must be an Activity here, since it is cast before the picker is started.
        Intent intent = PickContactsActivity.createIntent(adapter.context, new RecipientList());
        ((Activity) adapter.context).startActivityForResult(intent, 601);
    }
}
