/*
 * A subject line editor with three behaviours. It hides itself when Delete is pressed while it is
 * empty. It lets the conversation handle Back before the keyboard does. It can also focus itself
 * and open the soft keyboard. setScrollView must be called before requestFocusAndShowKeyboard,
 * because that method scrolls that ScrollView to the top.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.activities.Conversation;

public class SubjectField extends EditText implements View.OnKeyListener {
    private ScrollView  scrollView;
    
    public SubjectField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself as the key listener routes hardware key events to onKey below.
        setOnKeyListener(this);
    }
    
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
    
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * The work runs in a posted Runnable, so it happens after pending layout. The steps go in
     * order: focus, scroll to the top, then show the keyboard. There is no cap on how many times
     * they are retried.
     */
    public final void requestFocusAndShowKeyboard() {
        post(new Runnable() {
            public final void run() {
                // Each step that does not succeed yet is retried on a later post.
                if (!isFocused() && !requestFocus())
                {
                    requestFocusAndShowKeyboard();
                    return;
                }
                if (scrollView.getScrollY() != 0)
                {
                    scrollView.scrollTo(0, 0);
                    // A failed step posts a fresh attempt and ends the current run, so only one
                    // attempt is queued at a time.
                    requestFocusAndShowKeyboard();
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!inputMethodManager.showSoftInput(SubjectField.this, 0))
                {
                    requestFocusAndShowKeyboard();
                }
            }
        });
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled;
        Context context = getContext();
        // This is checked before the input method sees the key. With the back-to-list preference
        // on, Back goes straight to the Conversation instead of first closing the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ChompPrefs.isBackToList(context) && context instanceof Conversation) {
            ((Conversation) context).handleBackKey();
            handled = true;
        } else {
            handled = super.onKeyPreIme(keyCode, event);
        }
        
        return handled;
    }
    
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN  &&  keyCode == KeyEvent.KEYCODE_DEL  &&  TextUtils.isEmpty(getText())) {
            // If they press del when the field is empty, then hide it
            setVisible(false);
        }
        // Returning false lets the key continue to normal editing handling, even after the field
        // has been hidden.
        return false;
    }
    
}
