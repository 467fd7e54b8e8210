/*
 * A configurable button panel whose button configuration comes from a default button helper built
 * from the panel's context.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tornenix.util.DefaultButtonHelper;
import com.tornenix.util.QuickReplyButtonAdapter;

public class QuickComposeButtonPanel extends ConfigurableButtonPanel {

    public QuickComposeButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final QuickReplyButtonAdapter createConfig(Context context) {
        return new DefaultButtonHelper(context);
    }
}
