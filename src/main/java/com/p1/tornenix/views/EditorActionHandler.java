/*
 * Decides whether an editor action from a text field sends the message. When the
 * enter-sends-message preference is on and the callback agrees, a Done, Send or Enter key press
 * calls onDone. The returned boolean tells the TextView whether the action was consumed.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tornenix.ChompPrefs;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    private Context context;
    private EditorActionCallback callback;
    public interface EditorActionCallback {
        /**
         * Return false if the action should not explicitly be handled.
         */
        boolean shouldHandleAction();
        
        void onDone();
    }
    
    public EditorActionHandler(Context context, EditorActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    /**
     * Returns false when the preference is off or the action does not match, so the default editor
     * handling runs. If shouldHandleAction returns false, true is still returned and onDone is
     * skipped.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = true;

        // If enter should send the message, then turn any enter press into
        // an action IME done.
        if (ChompPrefs.isEnterSendsMessage(context)) {
            if (callback.shouldHandleAction()) {
                // A hardware Enter arrives with actionId 0, the same value as
                // KeyEvent.ACTION_DOWN, and a non-null event. Requiring the event's own action to
                // be down as well means the key release does not call onDone a second time.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && actionId == KeyEvent.ACTION_DOWN
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    callback.onDone();
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
