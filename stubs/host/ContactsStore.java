/*
 * Stand-in for the phone's contacts store (the platform's ContactsProvider behind
 * content://com.android.contacts), which Robolectric does not have. The host registers it
 * (host.HostStores); it is not part of the app. It keeps only what the app reads and writes: raw
 * contacts (one contact each), their data rows (name, phone numbers, photo, group membership),
 * groups, the phone list and its filter, the lookup by phone number and the group summary.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsStore extends ContentProvider {
    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
    private static final String MEMBERSHIP = ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE;

    private static final int RAW_CONTACTS = 1;
    private static final int CONTACTS = 2;
    private static final int CONTACT_ID = 3;
    private static final int DATA = 4;
    private static final int DATA_ID = 5;
    private static final int PHONES = 6;
    private static final int PHONES_FILTER = 7;
    private static final int PHONE_LOOKUP = 8;
    private static final int GROUPS = 9;
    private static final int GROUPS_SUMMARY = 10;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(AUTHORITY, "contacts/#", CONTACT_ID);
        matcher.addURI(AUTHORITY, "data", DATA);
        matcher.addURI(AUTHORITY, "data/#", DATA_ID);
        matcher.addURI(AUTHORITY, "data/phones", PHONES);
        matcher.addURI(AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
        matcher.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        matcher.addURI(AUTHORITY, "groups", GROUPS);
        matcher.addURI(AUTHORITY, "groups_summary", GROUPS_SUMMARY);
    }

    /** Data rows with the columns of their contact, as the platform's data view has them. */
    private static final String DATA_VIEW = "(SELECT data.*, display_name, starred, lookup, photo_id"
            + " FROM data JOIN contacts ON contacts._id = data.contact_id)";
    private static final String PHONES_VIEW = "(SELECT * FROM " + DATA_VIEW + " WHERE mimetype = '" + PHONE + "')";
    private static final String GROUPS_SUMMARY_VIEW = "(SELECT _id, title, deleted,"
            + " (SELECT COUNT(*) FROM data WHERE mimetype = '" + MEMBERSHIP + "' AND data1 = groups._id) AS summ_count,"
            + " (SELECT COUNT(*) FROM data m WHERE m.mimetype = '" + MEMBERSHIP + "' AND m.data1 = groups._id"
            + "   AND EXISTS (SELECT 1 FROM data p WHERE p.mimetype = '" + PHONE + "' AND p.contact_id = m.contact_id))"
            + "   AS summ_phones"
            + " FROM groups)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With a null name the database lives only in memory, so unlike the phone's contacts store
        // nothing outlasts the provider, and each new instance starts with no contacts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " starred INTEGER DEFAULT 0, photo_id INTEGER, lookup TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
                        + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                        + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT,"
                        + " data15 BLOB)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " deleted INTEGER DEFAULT 0, account_name TEXT, account_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (matcher.match(uri)) {
            case CONTACTS:
                cursor = query("contacts", projection, selection, selectionArgs, sortOrder);
                break;
            case CONTACT_ID:
                cursor = query("contacts", projection, DatabaseUtils.concatenateWhere("_id = ?", selection),
                        args(selectionArgs, uri.getLastPathSegment()), sortOrder);
                break;
            case DATA:
                cursor = query(DATA_VIEW, projection, selection, selectionArgs, sortOrder);
                break;
            case DATA_ID:
                cursor = query(DATA_VIEW, projection, DatabaseUtils.concatenateWhere("_id = ?", selection),
                        args(selectionArgs, uri.getLastPathSegment()), sortOrder);
                break;
            case PHONES:
                cursor = query(PHONES_VIEW, projection, selection, selectionArgs, sortOrder);
                break;
            case PHONES_FILTER: {
                // A name containing the text, or a number containing its digits.
                String filter = uri.getLastPathSegment();
                String digits = filter.replaceAll("[^0-9]", "");
                // Name text is matched anywhere in display_name, so the filter "nne" finds "Anne",
                // where the platform matches from the start of a name word; the digits are
                // compared against data1 as stored.
                String match = digits.isEmpty() ? "display_name LIKE ?" : "(display_name LIKE ? OR data1 LIKE ?)";
                String[] matchArgs = digits.isEmpty() ? new String[] { "%" + filter + "%" }
                        : new String[] { "%" + filter + "%", "%" + digits + "%" };
                cursor = query(PHONES_VIEW, projection, DatabaseUtils.concatenateWhere(match, selection),
                        args(selectionArgs, matchArgs), sortOrder);
                break;
            }
            case PHONE_LOOKUP:
                cursor = lookup(uri.getLastPathSegment(), projection);
                break;
            case GROUPS:
                cursor = query("groups", projection, selection, selectionArgs, sortOrder);
                break;
            case GROUPS_SUMMARY:
                cursor = query(GROUPS_SUMMARY_VIEW, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The URI's own arguments, then the caller's. */
    private static String[] args(String[] selectionArgs, String... first) {
        return selectionArgs == null ? first : DatabaseUtils.appendSelectionArgs(first, selectionArgs);
    }

    private Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        return builder.query(db(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * The contacts with a phone number matching this one (see TelephonyStore.sameAddress), one row
     * per matching number, in the columns of ContactsContract.PhoneLookup; _id is the contact id.
     */
    private Cursor lookup(String number, String[] projection) {
        String[] columns = projection != null ? projection : new String[] {
                "_id", "display_name", "number", "type", "label", "starred", "lookup", "photo_id" };
        MatrixCursor result = new MatrixCursor(columns);
        Cursor phones = db().rawQuery("SELECT contact_id, display_name, data1, data2, data3, starred, lookup, photo_id FROM "
                + PHONES_VIEW, null);
        try {
            while (phones.moveToNext()) {
                if (!TelephonyStore.sameAddress(phones.getString(2), number)) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int from = lookupColumn(columns[i]);
                    row[i] = from < 0 ? null : phones.getString(from);
                }
                result.addRow(row);
            }
        } finally {
            phones.close();
        }
        return result;
    }

    private static int lookupColumn(String column) {
        switch (column) {
            case "_id": return 0;
            case "display_name": return 1;
            case "number": return 2;
            case "type": return 3;
            case "label": return 4;
            case "starred": return 5;
            case "lookup": return 6;
            case "photo_id": return 7;
            default: return -1;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        Uri result;
        switch (matcher.match(uri)) {
            case RAW_CONTACTS: {
                // Every raw contact is a contact of its own, under the same id.
                ContentValues contact = new ContentValues();
                contact.put("starred", values.getAsInteger("starred") == null ? 0 : values.getAsInteger("starred"));
                // No raw_contacts table is kept: the id of the new contacts row is returned as the
                // raw contact id, so contact and raw contact ids always agree, where the platform
                // may join several raw contacts into one contact with an id of its own.
                long id = db().insert("contacts", null, contact);
                ContentValues lookup = new ContentValues();
                // The lookup key is "lookup" plus the id, so raw contact 4 gets lookup4, not a key
                // derived as the platform derives it.
                lookup.put("lookup", "lookup" + id);
                db().update("contacts", lookup, "_id = ?", new String[] { Long.toString(id) });
                result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
                break;
            }
            case DATA: {
                Long rawContactId = values.getAsLong("raw_contact_id");
                if (rawContactId == null) {
                    throw new IllegalArgumentException("raw_contact_id is required");
                }
                values.put("contact_id", rawContactId);
                long id = db().insert("data", null, values);
                String mimetype = values.getAsString("mimetype");
                ContentValues contact = new ContentValues();
                if (NAME.equals(mimetype)) {
                    // display_name takes data1 as inserted, and a later name row overwrites it;
                    // the platform builds the name from the given and family parts when data1 is
                    // absent, but here such a row sets display_name to null.
                    contact.put("display_name", values.getAsString("data1"));
                } else if (PHOTO.equals(mimetype)) {
                    contact.put("photo_id", id);
                }
                if (contact.size() > 0) {
                    db().update("contacts", contact, "_id = ?", new String[] { Long.toString(rawContactId) });
                }
                result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
                break;
            }
            case GROUPS: {
                long id = db().insert("groups", null, values);
                result = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
                break;
            }
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update is refused, where the platform's provider accepts updates on contacts, raw
        // contacts and data rows.
        throw new UnsupportedOperationException("Cannot update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every delete is refused, where the platform's provider deletes contacts, raw contacts
        // and data rows.
        throw new UnsupportedOperationException("Cannot delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // No URI gets a MIME type, where the platform returns its directory and item types, such
        // as the type of the contacts directory.
        return null;
    }
}
