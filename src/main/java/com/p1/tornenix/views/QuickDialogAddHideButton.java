/*
 * A button whose label switches between the hide and add strings, depending on whether the message
 * editor dialog is visible; it starts with the add label.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tornenix.ResourceIds;

public class QuickDialogAddHideButton extends Button {

    public QuickDialogAddHideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMessageEditorDialogVisible(false);
    }

    public void setMessageEditorDialogVisible(boolean visible) {
        setText(visible ? ResourceIds.StringIds.plus_hide : ResourceIds.StringIds.plus_add);
    }
}
