/*
 * A ConfigurableButtonPanel for the quick reply screen. The base class gets its button
 * configuration from createConfig, which here returns a CallQuickReplyButtonAdapter. Once
 * inflation finishes, the overflow button is always made visible.
 */
package com.p1.tornenix.activities.quickreply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tornenix.ResourceIds;
import com.tornenix.util.CallQuickReplyButtonAdapter;
import com.tornenix.util.QuickReplyButtonAdapter;
import com.p1.tornenix.views.ConfigurableButtonPanel;

public class QuickReplyButtonPanel extends ConfigurableButtonPanel
{
    public QuickReplyButtonPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final QuickReplyButtonAdapter createConfig(Context context)
    {
        return new CallQuickReplyButtonAdapter(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        findViewById(ResourceIds.Id.overflow_button).setVisibility(View.VISIBLE);
    }
}
