/*
 * An image button that plays a rotate animation when the dialog it controls becomes visible and an
 * unrotate animation when it is hidden.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tornenix.ResourceIds;

public class PlusPanelButton extends ImageView {

    private boolean dialogVisible;

    public PlusPanelButton(Context contents, AttributeSet attrs) {
        super(contents, attrs);
    }

    public void setDialogVisible(boolean dialogVisible) {
        // Comparing before assigning means only a real change of state starts an animation, so
        // calling this with true twice rotates once.
        boolean animate = dialogVisible != this.dialogVisible;
        this.dialogVisible = dialogVisible;
        if (animate) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), this.dialogVisible ? ResourceIds.AnimRes.smiley_button_rotate
                                                                                         : ResourceIds.AnimRes.smiley_button_unrotate));
        }
    }
}
