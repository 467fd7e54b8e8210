/*
 * Draws a placeholder picture for a contact from the contact's display name, looked up by id,
 * using ContactPhotoFactory's avatar drawing. The same numeric id drives both the name lookup and
 * the avatar drawing, so one contact always gets the same picture.
 */
package com.p1.tornenix.photos;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;

import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;
import com.tornenix.util.Util;

/**
 * Makes a picture for a contact that has no photo: the initials of the contact's name on a
 * colour chosen by the contact, the way the conversation list draws placeholders.
 */
public final class ContactPhotoGenerator {

    /**
     * Only static methods; never instantiated.
     */
    private ContactPhotoGenerator() {
    }

    /**
     * @param contactId the contact's id in the contacts store, as ContactsAccessor.loadPhoto takes it
     * @return the picture, contact-photo sized; "#" stands for a name with no letters
     */
    public static Bitmap generate(Context context, String contactId) {
        long id;
        try {
            // A non-numeric id falls back to its hashCode and a null id to 0, so drawing still
            // gets a stable number; the name lookup for such an id will usually find no contact.
            id = Long.parseLong(contactId);
        } catch (NumberFormatException e) {
            id = contactId == null ? 0 : contactId.hashCode();
        }
        // Square, 54dp on each side, converted to pixels for the current density.
        int size = Util.dpToPx(54.0F);
        return new ContactPhotoFactory().drawAvatarBitmap(null, findName(context, id), size, size, 0,
                context, 1, id);
    }

    private static String findName(Context context, long contactId) {
        // Returns null when the resolver gives no cursor or the contact has no row, and
        // drawAvatarBitmap receives that null name.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
