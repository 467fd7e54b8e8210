/*
 * A message field for the quick compose screen that handles the release of Back before the input
 * method when the screen is not in landscape. It closes the first open layer it finds: a dragging
 * recent messages curtain, then the editor dialog, and otherwise it finishes the activity.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.p1.tornenix.activities.QuickCompose;

/**
 * MessageField for QuickCompose that handles the back key before the IME does.
 */
public class QuickComposeMessageField extends MessageField {

    public QuickComposeMessageField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        QuickCompose activity = (QuickCompose)getContext();
        boolean ret;
        // Only the release is handled here; the press, other keys and landscape presses all go to
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (activity.recentMessagesCurtain.dragging) {
                activity.recentMessagesCurtain.closePanel();
            }
            else if (activity.editorDialogShowing) {
                activity.dismissEditorDialog();
            }
            else {
                activity.finish();
            }
            ret = true;
        }
        else {
            ret = super.onKeyPreIme(keyCode, event);
        }
        return ret;
    }
}
