/*
 * A group dialog in which tapping a recipient runs QuickContactTask on that recipient's number or
 * name, with the tapped row as the anchor for the card.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.support.v4.app.FragmentActivity;

import com.p1.tornenix.activities.conversationlist.QuickContactTask;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;

public final class ContactLookupDialog extends GroupDialogFragment
{
    public static void show(FragmentActivity activity, RecipientList recipients, long threadId)
    {
        show(activity, recipients, threadId, new ContactLookupDialog());
    }

    @Override
    public final void onRecipientClick(GroupDialogListRow row, Recipient recipient)
    {
        // Reads the row's own recipient, which GroupDialogList also passes in as the second
        // argument.
        new QuickContactTask(getContext(), row, row.getRecipient().numberOrName()).execute();
    }
}
