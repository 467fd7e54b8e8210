/*
 * A CheckedTextView that notifies an optional listener of each setChecked call.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * CheckedTextView that has a listener for when the checked state changes.
 */
public class CheckedTextViewWithListener extends CheckedTextView {
    private CheckedChangeListener listener;

    public CheckedTextViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The listener is called after the new state is set, on every call, even when the state
        // does not change.
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    public CheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
