/*
 * A FrameLayout that only adds the two-argument constructor that layout inflation calls, so XML
 * can use it as a root; it has no behavior of its own.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the quick compose popup: it holds the content card, which the theme settings find
 * their views in, and the recent-messages curtain's anchor.
 */
public class QuickComposeLayout extends FrameLayout {

    public QuickComposeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
