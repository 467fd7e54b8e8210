/*
 * Captures a QuickReply's sliding container and layout when constructed. centerReply puts the
 * layout's content view back in the centre with a zero top margin, undoing
 * QuickReplyLayout.positionContent.
 */
package com.p1.tornenix.activities.quickreply;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.p1.tornenix.views.SlidingViewContainer;

public final class QuickReplyPositioner
{
    SlidingViewContainer slidingContainer;
    QuickReplyLayout layout;
    QuickReply quickReply;
    
    public QuickReplyPositioner(QuickReply quickReply)
    {
        this.quickReply = quickReply;
        this.slidingContainer = quickReply.slidingContainer;
        this.layout = quickReply.layout;
    }
    
    public final void centerReply()
    {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)layout.contentView.getLayoutParams();
        p.topMargin = 0;
        p.gravity = Gravity.CENTER;
        layout.contentView.setLayoutParams(p);
    }
}
