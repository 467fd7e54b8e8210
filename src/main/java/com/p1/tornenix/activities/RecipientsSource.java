/*
 * Supplies a recipient list on demand to the code that holds it.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.RecipientList;

public interface RecipientsSource {
    public RecipientList getRecipients();
}
