/*
 * A MessageField that, when hosted in a QuickReply activity, takes the back key before the input
 * method handles it.
 */
package com.p1.tornenix.activities.quickreply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.p1.tornenix.views.MessageField;

public class QuickReplyMessageField extends MessageField
{
    private QuickReply quickReply;
    
    public QuickReplyMessageField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(context instanceof QuickReply)
            quickReply = (QuickReply)context;
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (quickReply == null)
            return super.onKeyPreIme(keyCode, event);
        else if(quickReply.contextMenuClosed)
        {
            quickReply.contextMenuClosed = false;
            return super.onKeyPreIme(keyCode, event);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && quickReply.recentMessagesCurtain.dragging)
        {
            quickReply.recentMessagesCurtain.closePanel();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && quickReply.mode == 1 && !quickReply.contextMenuClosed)
        {
            // While delayed sending reports true, back is consumed and the mode stays unchanged.
            // Otherwise back first closes the message editor, and a later back press switches to
            // mode 0.
            if (!(quickReply.message != null && quickReply.message.isDelayedSending()))
            {
                if (quickReply.messageEditorShowing)
                {
                    quickReply.dismissMessageEditor();
                    return true;
                }
                else
                    quickReply.setMode(0);
            }           
            return true;
        }
        else
            return super.onKeyPreIme(keyCode, event);
    }
}
