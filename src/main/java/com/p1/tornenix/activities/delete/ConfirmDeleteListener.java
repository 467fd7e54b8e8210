/*
 * When the dialog button is pressed, starts a DeleteSmsTask for the stored id, passing the
 * inherited enabled flag as includeLocked, and hands the running task to the host, which must also
 * be an Activity.
 */
package com.p1.tornenix.activities.delete;

import android.app.Activity;
import android.content.DialogInterface;

import com.p1.tornenix.activities.ResultCallback;
import com.tornenix.util.ActivityTask;

public class ConfirmDeleteListener extends DeleteClickListener
{
    private ResultCallback host;
    protected long messageId;

    public ConfirmDeleteListener(ResultCallback host, long messageId)
    {
        this.host = host;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        host.onResult((ActivityTask) new DeleteSmsTask((Activity) host).execute(new DeleteParams[]{new DeleteParams(enabled, messageId)}));
    }

}
