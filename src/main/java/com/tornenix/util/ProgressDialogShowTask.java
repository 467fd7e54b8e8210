/*
 * A Runnable that shows a ProgressDialogTask's dialog again and applies one extra setup to it. It
 * reads the task's package-visible activity and dialog fields directly.
 */
package com.tornenix.util;

import android.os.AsyncTask;

import com.p1.tornenix.activities.ProgressDialogSetup;

/**
 * Posted to the main thread by a running ProgressDialogTask to show its dialog with a further
 * setup (for example a new message). Does nothing once the task has finished or while it is
 * detached.
 */
public final class ProgressDialogShowTask implements Runnable {
    private final ProgressDialogTask task;
    private final ProgressDialogSetup setup;

    public ProgressDialogShowTask(ProgressDialogTask task, ProgressDialogSetup setup) {
        this.task = task;
        this.setup = setup;
    }

    @Override
    public void run() {
        if (task.getStatus() == AsyncTask.Status.FINISHED || task.activity == null) {
            return;
        }
        task.showDialog();
        // The setup runs after showDialog, so it acts on the dialog now up, including one just
        // built with setupDialog after a reattach.
        if (task.dialog != null) {
            setup.setup(task.dialog);
        }
    }
}
