/*
 * Deletes several conversations in the background behind an indeterminate, non-cancelable progress
 * dialog. Only the first DeleteMultiParams is read; each id is deleted with its includeLocked
 * flag, then the SMS service is started. onPostExecute dismisses the dialog.
 */
package com.p1.tornenix.activities.delete;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.sms.SmsDataManager;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.util.ProgressDialogTask;

public final class DeleteMessagesTask extends ProgressDialogTask
{
    @Override
    protected final Object doInBackground(Object... params)
    {
        return deleteMessages((DeleteMultiParams []) params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((Void) result);
        dismissProgress();
    }

    public DeleteMessagesTask(Activity activity)
    {
        super(activity);
    }

    /**
     * An empty id array deletes nothing but still starts the SMS service.
     */
    private Void deleteMessages(DeleteMultiParams... p)
    {
        SmsDataManager sms = new SmsDataManager(context);
        long[] items = p[0].messageIds;
        boolean deleteLocked = p[0].includeLocked;
        for (long id : items)
        {
            sms.deleteConversation(id, deleteLocked);
        }
        
        SmsService.startSmsService(context);
        
        return null;
    }

    @Override
    protected final void setupDialog(ProgressDialog dialog)
    {
        dialog.setIndeterminate(true);
        dialog.setMessage(activity.getString(StringIds.deleting));
        dialog.setCancelable(false);
    }
    
    public static final class DeleteMultiParams
    {
        long[] messageIds;
        /**
         * The true default is overwritten by the constructor's value.
         */
        boolean includeLocked = true;
        
        public DeleteMultiParams(long[] messageIds, boolean includeLocked)
        {
            this.messageIds = messageIds;
            this.includeLocked = includeLocked;
        }
    }
}
