/*
 * A group dialog in which tapping a recipient starts the contact intent that
 * RecipientContactIntent builds for that recipient; it is opened through the shared show helper of
 * GroupDialogFragment.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.support.v4.app.FragmentActivity;

import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientContactIntent;
import com.tornenix.util.RecipientList;

public final class ContactDetailsDialog extends GroupDialogFragment
{
    public static void show(FragmentActivity activity, RecipientList recipients, long threadId)
    {
        show(activity, recipients, threadId, new ContactDetailsDialog());
    }

    @Override
    public final void onRecipientClick(GroupDialogListRow row, Recipient recipient)
    {
        startActivity(RecipientContactIntent.getContactIntent(getActivity(), recipient));
    }
}
