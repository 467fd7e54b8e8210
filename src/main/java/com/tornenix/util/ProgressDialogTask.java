/*
 * Ties one ProgressDialog to the task's lifecycle. onPreExecute and onReattach show the dialog,
 * while onDetach, onPostExecute and unregister dismiss it and drop it. Every dismissal nulls the
 * field, so the next show builds a new dialog on whichever activity is then attached and runs
 * setupDialog again. The field is package-visible so ProgressDialogShowTask can add setup after
 * showing.
 */
package com.tornenix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * An ActivityTask that shows a progress dialog on its activity while it runs. The dialog is shown
 * when the task starts, taken down when the activity goes away and shown again on the next
 * activity while the work is still running. Subclasses set the dialog up in setupDialog.
 * The type parameters only describe the subclass's own arguments and result; the AsyncTask
 * methods take and return Object.
 */
public abstract class ProgressDialogTask<Params, Progress, Result> extends ActivityTask {
    /** A handler on the main thread, for posting to the UI from the background work. */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever no dialog is up; it is dropped on every detach, so a reattach builds one on
     * the new activity instead of reusing one from the old.
     */
    ProgressDialog dialog;

    public ProgressDialogTask(Activity activity) {
        super(activity);
    }

    /**
     * Sets up a new dialog (message, cancelable, ...) before it is shown.
     */
    protected abstract void setupDialog(ProgressDialog dialog);

    @Override
    protected void onPreExecute() {
        showDialog();
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
    }

    /**
     * Shows the dialog on the attached activity; does nothing while detached or once the task has
     * finished.
     */
    protected void showDialog() {
        if (activity == null || getStatus() == Status.FINISHED) {
            return;
        }
        // Only a new dialog gets setupDialog; showing an existing one again keeps its earlier
        // setup, including changes made through ProgressDialogShowTask.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            setupDialog(dialog);
        }
        dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when it was not showing, so the next showDialog always builds a fresh
            // dialog.
            dialog = null;
        }
    }

    /**
     * The work is over: takes the dialog down and unregisters the task.
     */
    protected void dismissProgress() {
        unregister();
    }

    @Override
    public void unregister() {
        dismissDialog();
        super.unregister();
    }

    @Override
    protected boolean onReattach(Activity activity) {
        // Reports true only for a finished task, and then no dialog is shown; otherwise the dialog
        // comes back on the new activity.
        if (getStatus() == Status.FINISHED) {
            return true;
        }
        showDialog();
        return false;
    }

    @Override
    protected void onDetach() {
        dismissDialog();
    }
}
