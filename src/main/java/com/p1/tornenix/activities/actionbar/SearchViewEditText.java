/*
 * An EditText that lets one extra key listener see keys before the input method does.
 */
package com.p1.tornenix.activities.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class SearchViewEditText extends EditText {

    private View.OnKeyListener keyPreImeListener;
        
    public SearchViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyPreImeiListener(View.OnKeyListener l) {
        this.keyPreImeListener = l;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener runs first; when it returns false, the normal pre-IME handling follows, and
        // with no listener only that handling runs.
        if (this.keyPreImeListener != null) {
            return this.keyPreImeListener.onKey(this, keyCode, event) || super.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
