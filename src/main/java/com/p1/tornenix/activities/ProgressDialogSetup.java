/*
 * Callback that receives a ProgressDialog so the caller can configure it.
 */
package com.p1.tornenix.activities;

import android.app.ProgressDialog;

/**
 * A further setup of a task's progress dialog (see ProgressDialogShowTask).
 */
public interface ProgressDialogSetup {
    void setup(ProgressDialog dialog);
}
