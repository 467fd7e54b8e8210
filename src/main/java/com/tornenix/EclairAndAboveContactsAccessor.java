/*
 * Reads the Android contacts provider through ContactsContract to answer the app's contact
 * queries: group lists read by GroupSummaryReader, phone rows read by PhoneRowReader, group
 * membership expanded into a RecipientList, a single number resolved to ContactInfo, and contact
 * photos. PROJECTION fixes the column order that PhoneRowReader and findRecipient read by index.
 * Cursors returned by queryAll, queryFilter and queryContacts belong to the caller. Cursors opened
 * for internal lookups are closed in finally blocks through Util.closeQuietly.
 */
package com.tornenix;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Implementation of ContactsAccessor for Android 2.0 and above.
 */
public class EclairAndAboveContactsAccessor extends ContactsAccessor
{
    /**
     * The numbered positions matter. PhoneRowReader and findRecipient read columns by index, so
     * reordering this array changes what they return.
     */
    private static final String[] PROJECTION =  new String[] {
        Phone._ID, // 0
        Phone.DISPLAY_NAME, // 1
        Phone.NUMBER, // 2
        Phone.TYPE, // 3
        Phone.STARRED, // 4
        Phone.CONTACT_ID, // 5
        Phone.LABEL, // 6
    };

    private ContactQueryHandler queryHandler;
    
    /**
     * Hashes of the Facebook accounts on the device.
     */
    private HashSet<String> facebookAccountHashes = new HashSet<String>();
    
    public EclairAndAboveContactsAccessor(Context context)
    {
        super(context);
        
        queryHandler = new ContactQueryHandler(context.getContentResolver());
        
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccounts();
        // Each account of the Facebook login type adds one key to facebookAccountHashes. Other
        // accounts are ignored.
        for (Account account : accounts)
        {
            if (account.type != null && account.type.equals("com.facebook.auth.login"))
            {
                int hash = account.type.hashCode();
                // The name hash XORed with the type hash is masked to its low 12 bits, giving 0 to
                // 4095. Integer.toString writes it in decimal: for example, an XOR of 0x12345
                // masks to 0x345 and is stored as "837". Different accounts can produce the same
                // key, and the set keeps only one copy.
                String nameHexHash = Integer.toString((account.name.hashCode() ^ hash) & 0xFFF);
                facebookAccountHashes.add(nameHexHash);
            }
        }
    }

    @Override
    protected final Bitmap loadPhoto(String personId)
    {
        // A non-numeric personId throws NumberFormatException here, outside the try, so it reaches
        // the caller.
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(personId));

        // Only a database error falls through to the stream based lookup below.
        SQLiteException queryError = null;
        Cursor photoIdCursor = null;
        try
        {
            // The first query reads the contact's PHOTO_ID, which is the id of the Data row
            // holding the photo.
            photoIdCursor = context.getContentResolver().query(uri,
                    new String[] { Contacts.PHOTO_ID }, null, null, null);
            // A null cursor ends the lookup with null and skips the stream fallback.
            if (photoIdCursor == null)
            {
                return null;
            }
            // No row, or a null PHOTO_ID, means the contact has no photo row, and the method
            // returns null without the fallback.
            if (photoIdCursor.moveToNext() && !photoIdCursor.isNull(0))
            {
                Cursor photoCursor = null;
                try
                {
                    // Appending the photo id to Data.CONTENT_URI selects that single Data row. Its
                    // PHOTO blob is then decoded by BitmapUtil.
                    photoCursor = context.getContentResolver().query(
                            Uri.withAppendedPath(Data.CONTENT_URI, photoIdCursor.getString(0)),
                            null, null, null, null);
                    if (photoCursor != null)
                    {
                        if (photoCursor.moveToNext())
                        {
                            byte[] bytes = photoCursor.getBlob(photoCursor.getColumnIndex(Photo.PHOTO));
                            return BitmapUtil.readBitmap(bytes, context);
                        }
                    }
                }
                finally
                {
                    Util.closeQuietly(photoCursor);
                }
            }
            return null;
        }
        catch (IllegalStateException e)
        {
            // These two exception types end the lookup with null after logging.
            Log.w("TorneNix", e.getMessage(), e);
            return null;
        }
        catch (IllegalArgumentException e)
        {
            Log.w("TorneNix", e.getMessage(), e);
            return null;
        }
        catch (SQLiteException e)
        {
            // Kept so the final error log can report the database failure if every stream attempt
            // also fails.
            queryError = e;
            Log.w("TorneNix", e.getMessage(), e);
        }
        finally
        {
            // Runs before the fallback, so the cursor is closed whether the method returned or
            // fell through.
            Util.closeQuietly(photoIdCursor);
        }
        
        // Fall back to reading the photo through openContactPhotoInputStream.
        try
        {
            // From API 14, the three-argument openContactPhotoInputStream can ask for the
            // high-resolution photo. Each failed attempt moves on: first high-res, then low-res,
            // then the two-argument form. An exception from the last attempt reaches the outer
            // catch.
            if (Util.isIceCreamSandwichOrLater())
            {
                try
                {
                    return BitmapUtil.readBitmap(
                            Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, true), context);
                }
                catch (Exception e)
                {
                    try
                    {
                        return BitmapUtil.readBitmap(
                                Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, false), context);
                    }
                    catch (Exception e2)
                    {
                        return BitmapUtil.readBitmap(
                                Contacts.openContactPhotoInputStream(context.getContentResolver(), uri), context);
                    }
                }
            }
            // Before API 14, only the two-argument overload exists.
            return BitmapUtil.readBitmap(
                    Contacts.openContactPhotoInputStream(context.getContentResolver(), uri), context);
        }
        catch (Exception e2)
        {
            // Logs the saved SQLiteException, not the stream exception that led here.
            Logger2.error("TorneNix", "Failed to get contact pic due to %s", queryError);
            return null;
        }
    }

    static final class ContactQueryHandler extends AsyncQueryHandler
    {
        public ContactQueryHandler(ContentResolver cr)
        {
            super(cr);
        }

        @Override
        protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            
          }
    }

    @Override
    public final Cursor queryAll()
    {
        Cursor contactsCursor;
        
        try
        {
            // Selects groups with at least one member that has a phone. If the provider rejects
            // this column, the catch retries with SUMMARY_COUNT, which selects groups with any
            // members. A second IllegalArgumentException propagates.
            contactsCursor = queryGroupSummary(Groups.SUMMARY_WITH_PHONES);
        }
        catch (IllegalArgumentException e)
        {
            // Fall back to SUMMARY_COUNT when SUMMARY_PHONES is rejected.
            contactsCursor = queryGroupSummary(Groups.SUMMARY_COUNT);
        }
        
        return contactsCursor;
    }
    
    private Cursor queryGroupSummary(String whereColumn)
    {
        // Builds "<column> != 0 and <DELETED> = 0". whereColumn is also in the projection, so
        // GroupSummaryReader.readType can find whichever summary column was used. Rows are sorted
        // by TITLE.
        String where = whereColumn + " != 0 and " + Groups.DELETED + " = 0";
        
        return context.getContentResolver().query(Groups.CONTENT_SUMMARY_URI,
                new String[] { Groups._ID, Groups.TITLE, whereColumn },
                where, null, Groups.TITLE);
    }

    @Override
    public final Cursor queryFilter(CharSequence filter, boolean favorites)
    {
        Cursor contactsCursor;
        
        StringBuilder where = new StringBuilder(8 * 1024);
        // Favorites alone give "STARRED = 1". The mobile preference adds the TYPE = TYPE_MOBILE
        // clause, joined with " and " when both apply. With neither, the selection is an empty
        // string.
        if (favorites)
        {
            where.append(Phone.STARRED + " = 1");
        }
        if (ChompPrefs.isShowOnlyMobileNumbers(context))
        {
            if (favorites)
            {
                where.append(" and ");
            }
            String mobileWhere = ChompPrefs.isShowOnlyMobileNumbers(context)
                ? Phone.TYPE + " = " + Phone.TYPE_MOBILE : null;
            where.append(mobileWhere);
        }
        
        Uri uri;
        // A null or empty filter lists every phone row. Otherwise the filter text becomes an
        // encoded path segment of the filter URI.
        if (TextUtils.isEmpty(filter))
        {
            uri = Phone.CONTENT_URI;
        }
        else
        {
            uri = Phone.CONTENT_FILTER_URI.buildUpon().appendPath(filter.toString()).build();
        }
        // Results are sorted by display name before being wrapped in UniqueNumberCursor.
        contactsCursor = context.getContentResolver().query(uri, PROJECTION, where.toString(), null, Phone.DISPLAY_NAME);
        
        contactsCursor = new UniqueNumberCursor(contactsCursor);
        
        return contactsCursor;
    }

    @Override
    public final ContactRowReader getRowReader()
    {
        return new PhoneRowReader(context);
    }
    
    @Override
    public final ContactCursorReader getIdReader()
    {
        // Matches the columns of the cursor returned by queryAll.
        return new GroupSummaryReader();
    }
    
    static final class GroupSummaryReader implements ContactCursorReader
    {
        @Override
        public final long readId(Cursor cursor)
        {
            int idColumn = cursor.getColumnIndex(Groups._ID);
            return cursor.getLong(idColumn);
        }
        
        @Override
        public final String readName(Cursor cursor)
        {
            int idColumn = cursor.getColumnIndex(Groups.TITLE);
            return cursor.getString(idColumn);
        }
        
        @Override
        public final int readType(Cursor cursor)
        {
            // A cursor from the SUMMARY_COUNT fallback query has no SUMMARY_WITH_PHONES column, so
            // the count column supplies the value instead.
            int summaryPhonesColumn = cursor.getColumnIndex(Groups.SUMMARY_WITH_PHONES);
            if (summaryPhonesColumn < 0)
            {
                summaryPhonesColumn = cursor.getColumnIndex(Groups.SUMMARY_COUNT);
            }
                
            return cursor.getInt(summaryPhonesColumn);
        }
    }
    
    static final class PhoneRowReader implements ContactRowReader
    {
        private Context context;
        
        public PhoneRowReader(Context context)
        {
            this.context = context;
        }
        
        @Override
        public final long readRowId(Cursor cursor)
        {
            // The indexes in this reader follow PROJECTION: 0 is the phone row _ID and 2 is
            // NUMBER.
            return cursor.getLong(0);
        }
        
        @Override
        public final String readNumber(Cursor cursor)
        {
            return cursor.getString(2);
        }
        
        @Override
        public final CharSequence readDisplayName(Cursor cursor)
        {
            // Builds the phone type text from TYPE (index 3) and the custom LABEL (index 6).
            // Phone.getTypeLabel uses the custom label for custom types and the standard type name
            // otherwise, for example "Mobile".
            return Phone.getTypeLabel(context.getResources(),
                  cursor.getInt(3), cursor.getString(6));
        }
        
        @Override
        public final String readLabel(Cursor cursor)
        {
            // Returns DISPLAY_NAME, which is index 1 in PROJECTION.
            return cursor.getString(1);
        }
        
        @Override
        public final int getColumnCount()
        {
            return 1;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final RecipientList getRecipientList(long recipientListId)
    {
        // Find contact ids of contacts in the list.
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
                new String[] { GroupMembership.CONTACT_ID },
                " data1 = " + recipientListId + " AND " + Data.MIMETYPE + " = '" + GroupMembership.CONTENT_ITEM_TYPE + "'",
                null, null);
        // The query above matches group-membership Data rows whose data1 (the group row id for
        // that mimetype) equals recipientListId. readFirstColumn collects their contact ids and
        // closes the cursor. Duplicate ids are kept.
        ArrayList<String> contactIds = readFirstColumn(cursor);

        // For each contact in the collection, pick the best number and add it to the recipient list.        
        RecipientList recipientList = new RecipientList();
        // Runs one phone query per contact id. A contact whose cursor is null, or who has no phone
        // rows, adds no recipient.
        for (String contactId : contactIds)
        {
            // Get all the info for the contact.
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE,
                        Phone.STARRED, Phone.CONTACT_ID, Phone.LABEL, Phone.IS_PRIMARY }, "contact_id = ?",
                    new String[] { contactId }, Phone.DISPLAY_NAME);
            if (cursor != null)
            {
                Recipient recipient = null;
                try
                {
                    // Pick the best match.
                    while (cursor.moveToNext())
                    {
                        int primaryValue = cursor.getInt(cursor.getColumnIndex(Phone.IS_PRIMARY));
                        boolean isPrimary = (primaryValue != 0);
                        long personId = cursor.getLong(cursor.getColumnIndexOrThrow(Phone._ID));
                        String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                        
                        // Example: rows in name order [home, mobile A, mobile B] yield B. If A is
                        // primary, scanning stops at A. Rows [home, work] yield home through the
                        // moveToFirst branch below.
                        if (isPrimary && type == Phone.TYPE_MOBILE)
                        {
                            // A primary mobile number is the best number.
                            recipient = new Recipient(personId, name, number);
                            break;
                        }
                        else if (type == Phone.TYPE_MOBILE)
                        {
                            // Otherwise the latest mobile seen is the best we've got so far.
                            recipient = new Recipient(personId, name, number);
                        }
                    }
                    
                    // If we didn't find a mobile at all, then just take the first.
                    if (recipient == null && cursor.moveToFirst())
                    {
                        // moveToFirst rewinds the cursor, which the loop left past its last row.
                        long personId = cursor.getLong(cursor.getColumnIndexOrThrow(Phone._ID));
                        String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        recipient = new Recipient(personId, name, number);
                    }
                    
                    if (recipient != null)
                    {
                        recipientList.addRecipient(recipient);
                    }
                }
                finally
                {
                    // Each per-contact cursor is closed before the next query.
                    Util.closeQuietly(cursor);
                }
            }
        }

        return recipientList;
    }

    /**
     * Reads the contents of the given cursor into a list of Strings and closes the cursor. 
     * @param cursor the cursor to read.
     * @return a list of the first column read from the cursor.
     */
    private static ArrayList<String> readFirstColumn(Cursor cursor)
    {
        ArrayList<String> ids = new ArrayList<String>();
        
        // A null cursor yields an empty list. Values come from column 0 as strings.
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    ids.add(cursor.getString(0));
                }
            }
            finally
            {
                Util.closeQuietly(cursor);
            }
        }
        
        return ids;
    }
    
    @Override
    public final Intent getIntentForNumber(String number)
    {
        // The number is reduced by PhoneNumbers.extractDigits and becomes the scheme-specific part
        // of a tel URI. The contacts app then shows a matching contact or offers to create one.
        return new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                Uri.fromParts("tel", PhoneNumbers.extractDigits(number), ""));
    }
    
    @Override
    public final Intent getIntentForRecipient(ContactInfo recipient)
    {
        // Appends recipient.personId as a path segment, producing the URI of that contact. The
        // flag lets the contact screen be cleared from the task when the task is reset.
        Uri personUri = Contacts.CONTENT_URI.buildUpon().appendPath(recipient.personId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, personUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }
    
    @Override
    public final void registerObserver(ContentObserver observer)
    {
        // Passing true also reports changes to any URI below Contacts.CONTENT_URI.
        context.getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, observer);
    }
    
    @Override
    public final ContactInfo findRecipient(String number)
    {
        Logger2.debug("TorneNix", "%s: lookupContactFromNumber(%s) %s", this, number, Thread.currentThread().getName());
        
        // Returns null before any query when hasPermission reports READ_CONTACTS as not granted.
        if (!TorneNix.getInstance().hasPermission(Manifest.permission.READ_CONTACTS))
        {
            return null;
        }

        try
        {
            Uri uri = PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build();
            String[] phoneLookup = new String[] {
                    PhoneLookup._ID,
                    PhoneLookup.DISPLAY_NAME,
                    PhoneLookup.NUMBER,
                    PhoneLookup.TYPE,
                    PhoneLookup.STARRED,
                    PhoneLookup.LOOKUP_KEY,
                    PhoneLookup.LABEL };
            Cursor cursor = context.getContentResolver().query(uri, phoneLookup, null, null, null);
            if (cursor != null)
            {
                try
                {
                    // Only the first matching contact is used. In the lookup row, column 0 is the
                    // contact _ID and column 2 the stored number.
                    if (cursor.moveToFirst())
                    {
                        Cursor primaryNumberCursor = null;
                        try
                        {
                            // Look up the phone row of this number within the contact.
                            primaryNumberCursor = context.getContentResolver().query(
                                Phone.CONTENT_URI,
                                PROJECTION,
                                "contact_id = " + cursor.getLong(0) + " and " + Phone.NUMBER + " = ?",
                                new String[] { cursor.getString(2) },
                                null);
                            
                            // The phone row must have exactly the number string from the lookup
                            // row. On a match, the result carries the phone row id, name, number,
                            // its digits, the contact id as a string, the type label, and STARRED
                            // equal to 1 as the favorite flag.
                            if (primaryNumberCursor != null && primaryNumberCursor.moveToFirst())
                            {
                                return 
                                    new ContactInfo(
                                        primaryNumberCursor.getLong(0),
                                        primaryNumberCursor.getString(1),
                                        primaryNumberCursor.getString(2), 
                                        PhoneNumbers.extractDigits(primaryNumberCursor.getString(2)),
                                        Long.toString(primaryNumberCursor.getLong(5)),
                                        Phone.getTypeLabel(context.getResources(), primaryNumberCursor.getInt(3), primaryNumberCursor.getString(6)).toString(),
                                        primaryNumberCursor.getInt(4) == 1);
                            }
                        }
                        catch (Throwable e)
                        {
                            // Any failure in this inner lookup is logged, and execution continues
                            // to the reduced result below.
                            Log.w("TorneNix", e.getMessage(), e);
                        }
                        finally
                        {
                            Util.closeQuietly(primaryNumberCursor);
                        }
    
                        // The reduced result uses -1 as the row id, the contact _ID as the person
                        // id, the lookup's LABEL column and false for starred. A missing column
                        // makes getColumnIndexOrThrow throw, and the outer catch then returns
                        // null.
                        return 
                            new ContactInfo(
                                -1, 
                                cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME)),
                                cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.NUMBER)),
                                PhoneNumbers.extractDigits(cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.NUMBER))),
                                Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(PhoneLookup._ID))),
                                cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.LABEL)),
                                false);
                    }
                }
                finally
                {
                    // Closes the lookup cursor even when a result is being returned.
                    Util.closeQuietly(cursor);
                }
            }
        }
        catch (Throwable e)
        {
            Log.w("TorneNix", "Received " + e.getMessage() + ", phone number passed in was '" + (number == null ? null : number) + "'", e);
        }
        
        // Reached when the lookup cursor is null, it has no rows, or any throwable was caught.
        return null;
    }
    
    @Override
    public final Cursor queryContacts()
    {
        // Lists starred phone rows across all contacts, still limited to mobiles if that
        // preference is set.
        return queryFilter(null, true);
    }
}
