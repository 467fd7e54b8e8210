/*
 * Inserts 150 SMS into one thread on an AsyncTask background thread. A horizontal progress dialog,
 * created in onPreExecute, tracks the count and is dismissed when the task finishes.
 */
package com.p1.tornenix.activities.conversationlist;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.Telephony;

import com.p1.tornenix.sms.SmsMessages;

final class CreateTestMessagesTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final ConversationListMenuHandler menuHandler;

    CreateTestMessagesTask(ConversationListMenuHandler conversationListMenuHandler) {
        super();
        menuHandler = conversationListMenuHandler;
    }

    @TargetApi(19)
    protected final Object doInBackground(Object[] params) {
        // The thread id is looked up once, so every insert goes to the same thread.
        long threadId = SmsMessages.getThreadId(new String[]{"+61400000004"}, menuHandler.activity.getContentResolver());
        for (int i = 1; i <= 150; i++) {
            // The body is the loop counter as text, from "1" to "150".
            SmsMessages.insertSms("+61400000004", "" + i, threadId, menuHandler.activity, Telephony.Sms.CONTENT_URI, 2, true);
            publishProgress(new Integer[]{Integer.valueOf(i)});
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread with the single count passed to publishProgress.
     */
    protected final void onProgressUpdate(Object[] progress) {
        Integer[] counts = (Integer[]) progress;
        if (progressDialog != null) {
            progressDialog.setProgress(counts[0].intValue());
        }
    }

    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(menuHandler.activity);
        progressDialog.setMessage("Creating 150 messages");
        progressDialog.setIndeterminate(false);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL. With a max of 150, the last published count
        // fills the bar.
        progressDialog.setProgressStyle(1);
        progressDialog.setMax(150);
        progressDialog.show();
    }
}
