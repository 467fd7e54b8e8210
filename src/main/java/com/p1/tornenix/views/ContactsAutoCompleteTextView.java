/*
 * A multi-entry autocomplete field in which releasing Enter moves focus to the next view below
 * instead of reaching the default key handling.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

public class ContactsAutoCompleteTextView extends MultiAutoCompleteTextView {

    public ContactsAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed;
        // A disabled field gets the default handling for every key.
        if (!isEnabled()) {
            consumed = super.onKeyUp(keyCode, event);
        }
        else {
            // When enter is pressed, change focus to the next view.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // The event is consumed whenever a view below is found, even if that view does not
                // take focus. With no such view, Enter falls through to the superclass.
                View nextView = focusSearch(View.FOCUS_DOWN);
                boolean focusChanged;
                if (nextView != null) {
                    nextView.requestFocus();
                    focusChanged = true;
                }
                else {
                    focusChanged = false;
                }
                if (focusChanged) {
                    return true;
                }
            }
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

}
