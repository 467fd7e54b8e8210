/*
 * Deletes one conversation in the background behind an indeterminate, non-cancelable progress
 * dialog, then starts the SMS service; onPostExecute dismisses the dialog.
 */
package com.p1.tornenix.activities.delete;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.sms.SmsDataManager;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.util.ProgressDialogTask;

public final class DeleteSmsTask extends ProgressDialogTask
{
    @Override
    protected final Object doInBackground(Object... params)
    {
        return deleteSms((DeleteParams []) params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((Void) result);
        dismissProgress();
    }

    public DeleteSmsTask(Activity activity)
    {
        super(activity);
    }

    /**
     * Only the first DeleteParams is used; any further entries are ignored.
     */
    private Void deleteSms(DeleteParams... p)
    {
        SmsDataManager sms = new SmsDataManager(context);
        sms.deleteConversation(p[0].messageId, p[0].includeLocked);
        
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
}
