/*
 * Fills the hide flags of a fresh QuickReplyMessageInfo through chained setters; callers read the
 * result from the public info field.
 */
package com.p1.tornenix.activities.quickreply;

public final class QuickReplyMessageInfoBuilder
{
    public QuickReplyMessageInfo info;
    
    public QuickReplyMessageInfoBuilder()
    {
        info = new QuickReplyMessageInfo();
    }
    
    public final QuickReplyMessageInfoBuilder hideContact(boolean value)
    {
        info.hideContact = value;
        return this;
    }
    
    public final QuickReplyMessageInfoBuilder hideMessage(boolean value)
    {
        info.hideMessage = value;
        return this;
    }
}
