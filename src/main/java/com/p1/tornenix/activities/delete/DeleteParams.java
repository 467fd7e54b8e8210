/*
 * Immutable message id plus whether locked messages are also deleted; DeleteSmsTask reads it.
 */
package com.p1.tornenix.activities.delete;

public final class DeleteParams
{
    public final boolean includeLocked;
    public final long messageId;

    public DeleteParams(boolean includeLocked, long messageId)
    {
        this.includeLocked = includeLocked;
        this.messageId = messageId;
    }
}
