/*
 * A group dialog in which tapping a recipient places a call to that recipient's number or name
 * through CallDialer, using a PermissionRequester made when the dialog attaches.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tornenix.util.CallDialer;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;

public final class RecipientCallDialog extends GroupDialogFragment
{
    private PermissionRequester callHelper;
    
    public static void show(FragmentActivity activity, RecipientList recipients, long threadId)
    {
        show(activity, recipients, threadId, new RecipientCallDialog());
    }

    @Override
    public final void onAttach(Context activity)
    {
        super.onAttach(activity);
        // The cast needs the context to be an Activity. onAttach runs before any row can be
        // tapped, so callHelper is set by the time onRecipientClick runs.
        callHelper = new PermissionRequester((Activity)activity);
    }

    @Override
    public final void onRecipientClick(GroupDialogListRow row, Recipient recipient)
    {
        CallDialer.placeCall(callHelper, getContext(), recipient.numberOrName());
    }
}
