/*
 * A LinearLayout that acts as the click listener for its rows and turns a row tap into an
 * onRecipientClick call with that row and its recipient.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tornenix.util.Recipient;

public class GroupDialogList extends LinearLayout implements View.OnClickListener
{
    private OnRecipientClickListener listener;
    
    
    public GroupDialogList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnRecipientClickListener(OnRecipientClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks from views that are not rows, and clicks before a listener is set, are dropped.
        if (view instanceof GroupDialogListRow && listener != null)
        {
            GroupDialogListRow row = (GroupDialogListRow)view;
            listener.onRecipientClick(row, row.getRecipient());
        }
    }
    
    public interface OnRecipientClickListener
    {
        void onRecipientClick(GroupDialogListRow row, Recipient recipient);
    }
}
