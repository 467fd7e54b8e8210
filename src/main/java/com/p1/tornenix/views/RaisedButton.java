/*
 * A BaseButton subclass that adds nothing beyond the inflation constructor.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

public class RaisedButton extends BaseButton {

    public RaisedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
