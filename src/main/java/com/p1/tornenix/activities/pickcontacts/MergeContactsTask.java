/*
 * Merges recipients in the background behind a modal progress dialog and hands the merged list to
 * PickContactsActivity. doInBackground starts a new RecipientList with the conversation's
 * recipients and then adds each picked contact's recipients through addMissing. The result is kept
 * in mergedRecipients. It is delivered at once from onPostExecute, or later from onReattach if no
 * activity was attached when the task finished. createDialog performs the delivery, unregisters
 * the task and clears the field.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tornenix.ContactsAccessor;
import com.tornenix.ResourceIds;
import com.tornenix.util.ProgressDialogTask;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

import java.util.List;

/**
 * Loads recipients possibly spread over several contacts into the conversation, while avoiding duplicates
 */
public final class MergeContactsTask extends ProgressDialogTask
{
    static final class MergeParams
    {
        final List<Long> contactIds;
        final RecipientList recipients;

        MergeParams(List<Long> contactIds, RecipientList recipients) {
            this.contactIds = contactIds;
            this.recipients = recipients;
        }
    }
    private RecipientList mergedRecipients; // for onReattach
    private ContactsAccessor contactsAccessor;

    public MergeContactsTask(Activity activity) {
        super(activity);
        this.contactsAccessor = Util.getTorneNix(activity).contactsAccessor;
    }
    @Override
    protected final Object doInBackground(Object[] params) {
        // Callers pass a single MergeParams; any further elements are ignored.
        MergeParams mergeParams = ((MergeParams[]) params)[0];
        RecipientList finalList = new RecipientList();
        List<Long> contactIds = mergeParams.contactIds;
        // The conversation recipients go in first, so each contact's recipients are checked
        // against them.
        finalList.addMissing(mergeParams.recipients); // add the conversation recipients
        for (Long contactId : contactIds) {
            RecipientList recipients = contactsAccessor.getRecipientList(contactId);
            // Do not add the duplicates in recipients
            finalList.addMissing(recipients);
        }
        return finalList;
    }
    /**
     * While the merge is still running, this shows the progress dialog again; if the merge already
     * finished, createDialog delivers the stored result to the new activity.
     */
    @Override
    protected final boolean onReattach(Activity activity) {
        if (mergedRecipients == null) {
            showDialog();
        }
        createDialog();
        return false;
    }

    private void createDialog() {
        // Delivery waits until both an activity and a result are present, whichever of the two
        // arrives last.
        if (activity != null && mergedRecipients != null) {
            ((PickContactsActivity) activity).finishWithResult(mergedRecipients);
            unregister();
            // Clearing the result means it is delivered only once.
            mergedRecipients = null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.mergedRecipients = (RecipientList) result;
        createDialog();
    }

    @Override
    protected final void setupDialog(ProgressDialog dlg) {
        dlg.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user cannot dismiss it halfway through the merge.
        dlg.setCancelable(false);
        dlg.setMessage(activity.getString(ResourceIds.StringIds.pick_contacts_merging_progress));
    }
}
