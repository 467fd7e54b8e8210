package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box that can verify whether a change in check status is actually allowed to happen.
 */
public class VerifiableCheckBox extends CheckBox {
    private OnAboutToChangeCheckListener listener;
    
    public VerifiableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Get the currently assigned listener.
     * @return The assigned listener.
     */
    public OnAboutToChangeCheckListener getSetOnAboutToChangeCheckListener() {
        return listener;
    }

    /**
     * Assign a listener that will be called before the checked state is actually
     * changed.
     * @param listener The new listener.
     */
    public void setSetOnAboutToChangeCheckListener(OnAboutToChangeCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Only toggle() is guarded, so calling setChecked() directly skips the listener.
     */
    @Override
    public void toggle() {
        boolean allowChange = true;
        if (listener != null) {
            // The listener receives the state after the change, the opposite of the current one.
            // With no listener the toggle always happens.
            allowChange = listener.onAboutToChangeCheck(!isChecked());
        }
        if (allowChange) {
            super.toggle();
        }
    }

    /**
     * Listener that is invoked before the state of a check box is
     * allowed to be changed by toggle.
     */
    public interface OnAboutToChangeCheckListener {
        /**
         * @param toState The state that is trying to be set.
         * @return True if the state is allowed to change, false otherwise.
         */
        boolean onAboutToChangeCheck(boolean toState);
    }
}
