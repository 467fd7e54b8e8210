/*
 * Deletes messages on a background thread behind an indeterminate progress dialog that the user
 * cannot cancel. The first MessageIds argument supplies message ids and thread ids. The work runs
 * SMS deletion, MMS deletion, orphaned-thread cleanup and then recipient cleanup, and
 * onPostExecute dismisses the dialog.
 */
package com.p1.tornenix.activities.conversation;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tornenix.CanonicalAddressCache;
import com.tornenix.ResourceIds;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.sms.SmsDataManager;
import com.p1.tornenix.sms.SmsMessages;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ProgressDialogTask;
import com.tornenix.util.RecipientList;

public final class DeleteMessagesTask extends ProgressDialogTask {
    private RecipientList recipients;

    public DeleteMessagesTask(Activity activity, RecipientList recipients) {
        super(activity);
        this.recipients = recipients;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must be a MessageIds[], or this cast throws a ClassCastException.
        return deleteMessages((MessageIds[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        dismissDialog();
    }

    private Void deleteMessages(DeleteMessagesTask.MessageIds... params) {
        Logger2.write("TorneNix", "%s: doInBackground(%s) (delete messages)", this, params);
        // Only the first MessageIds entry is read: its messageIds go to the SMS deletion and its
        // threadIds to the MMS deletion.
        SmsMessages.deleteAllButLast(context, params[0].messageIds);

        MmsUtils.deleteMessages(context, params[0].threadIds);

        // Runs after both deletions, so it sees their results.
        new SmsDataManager(context).deleteOrphanedThreads();

        if (recipients != null && !recipients.isEmpty()) {
            // The unused channel is removed only for a single recipient, keyed by that recipient's
            // number or name. Canonical addresses are removed from the cache for any non-empty
            // list.
            if (recipients.size() == 1) {
                new SmsDataManager(activity).removeUnusedChannel(recipients.get(0).numberOrName());
            }
            CanonicalAddressCache.getInstance().removeCanonicalAddresses(recipients.getRecipientIds());
        } else {
            // A null or empty recipient list skips recipient cleanup and is only logged.
            Logger2.write("TorneNix", "%s: doInBackground() thread recipients was empty or null %s", this, recipients);
        }

        return null;
    }

    @Override
    protected final void setupDialog(ProgressDialog pd) {
        pd.setIndeterminate(true);
        pd.setMessage(activity.getString(ResourceIds.StringIds.deleting));
        // Without a cancel, the dialog stays up until onPostExecute dismisses it.
        pd.setCancelable(false);
    }

    public static final class MessageIds {
        Long[] messageIds;
        Long[] threadIds;

        public MessageIds(Long[] messageIds, Long[] threadIds) {
            this.messageIds = messageIds;
            this.threadIds = threadIds;
        }
    }
}
