/*
 * Stand-in for the cloud file chooser SDK's dialogs (obfuscated com.b.a.a.b_2): shown when no app
 * that serves the chooser is installed; b_3 for support fragment managers, a_2 for platform ones.
 */
package com.b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public final class b_2 {
    static final String MESSAGE = "No app that can choose cloud files is installed.";

    private b_2() {
    }

    /** Dialog for a support FragmentManager. */
    public static class b_3 extends android.support.v4.app.DialogFragment {
        public static b_3 a() {
            return new b_3();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setMessage(MESSAGE)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
    }

    /** Dialog for a platform FragmentManager. */
    public static class a_2 extends android.app.DialogFragment {
        public static a_2 a() {
            return new a_2();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setMessage(MESSAGE)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
    }
}
