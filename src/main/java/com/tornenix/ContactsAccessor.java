/*
 * Picks and caches one platform-specific contacts backend for the whole process, choosing it from
 * the SDK level and whether ContactsContract is present, and builds it by reflection through a
 * public Context constructor. Subclasses supply the queries, intents, recipient lookup, photo
 * loading and row readers. getContactPhoto is the one shared concrete path: it checks the
 * permission, tries the subclass photo and falls back to a generated image.
 */
package com.tornenix;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;

import com.p1.tornenix.photos.ContactPhotoGenerator;
import com.tornenix.util.RecipientList;

import java.lang.reflect.Constructor;

public abstract class ContactsAccessor {
    /**
     * Set by the first successful getInstance and never cleared, so the context passed to later
     * calls is ignored.
     */
    private static ContactsAccessor instance;
    protected Context context;

    /**
     * Synchronized so that concurrent first calls build only one accessor; Integer.parseInt throws
     * NumberFormatException if the SDK string is not numeric.
     */
    public static synchronized ContactsAccessor getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        String platformSpecificClass;
        // Both conditions must hold: an SDK string of "7" with ContactsContract loadable picks the
        // Eclair class, while "4", or a missing ContactsContract, picks the pre-Eclair one.
        if (Integer.parseInt(Build.VERSION.SDK) > 4 &&
                TorneNix.hasContactsProvider()) {
            platformSpecificClass =
                    "com.tornenix.EclairAndAboveContactsAccessor";
        } else {
            platformSpecificClass =
                    "com.p1.tornenix.PreEclairContactsAccessor";
        }
        // If createAccessor throws, instance stays null and the next call tries again.
        instance = createAccessor(platformSpecificClass, context);
        return instance;
    }

    protected ContactsAccessor(Context context) {
        this.context = context;
    }

    /**
     * The class needs a public constructor taking exactly a Context, since getConstructor finds
     * only public ones. A failed lookup, constructor exception or bad cast is caught and rethrown
     * as an unchecked RuntimeException.
     */
    private static ContactsAccessor createAccessor(String className,
            Context context) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
            Constructor<?> ctor = clazz.getConstructor(Context.class);
            return (ContactsAccessor) ctor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when READ_CONTACTS is not granted, so callers must handle null. Otherwise it
     * returns the subclass photo, or a generated one when loadPhoto gives null.
     */
    public final Bitmap getContactPhoto(String recipient) {
        if (!TorneNix.getInstance().hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        Bitmap photo = loadPhoto(recipient);
        if (photo == null) {
            photo = ContactPhotoGenerator.generate(this.context, recipient);
        }
        return photo;
    }

    public abstract ContactRowReader getRowReader();

    protected abstract Bitmap loadPhoto(String recipient);

    public abstract Cursor queryContacts();

    public abstract Cursor queryAll();

    public abstract Cursor queryFilter(CharSequence s, boolean showMmsAddresses);

    public abstract void registerObserver(ContentObserver contentObserver);

    public abstract Intent getIntentForNumber(String address);

    public abstract Intent getIntentForRecipient(ContactInfo recipient);

    public abstract ContactInfo findRecipient(String number);

    public abstract ContactCursorReader getIdReader();

    /**
     * Column readers, supplied by getRowReader, that let callers read contact rows without knowing
     * the backend's column layout.
     */
    public static interface ContactRowReader {
        public long readRowId(Cursor cursor);

        public String readLabel(Cursor cursor);

        public String readNumber(Cursor cursor);

        public CharSequence readDisplayName(Cursor cursor);

        public int getColumnCount();
    }

    /**
     * Supplied by getIdReader.
     */
    public static interface ContactCursorReader {
        public long readId(Cursor cursor);

        public String readName(Cursor cursor);

        public int readType(Cursor cursor);
    }

    /**
     * The base version always throws UnsupportedOperationException; a subclass must override it to
     * support lookup by address-list id.
     */
    public RecipientList getRecipientList(long addressListId) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
