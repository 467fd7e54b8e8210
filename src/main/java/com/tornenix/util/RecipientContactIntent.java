/*
 * Picks an intent that opens the contact behind a recipient. It looks up the recipient's number
 * (or its name when there is no number) in the app's SMS index and uses the contact's intent when
 * one is found; otherwise it uses an intent for the raw number or name. A match whose normalised
 * number equals the fixed special number is treated as no match.
 */
package com.tornenix.util;

import android.content.Context;
import android.content.Intent;

import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactsAccessor;

public final class RecipientContactIntent {

    public static Intent getContactIntent(Context context, Recipient recipient) {
        TorneNix app = Util.getTorneNix(context);

        ContactInfo contactInfo = app.smsIndex.getContact(recipient.numberOrName(), false);
        ContactsAccessor contactsAccessor = app.contactsAccessor;
        return contactInfo != null && !"+9999999998".equals(contactInfo.normalizedNumber) ? contactsAccessor.getIntentForRecipient(contactInfo) : contactsAccessor.getIntentForNumber(recipient.numberOrName());
    }

}
