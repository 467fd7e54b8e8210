/*
 * Looks up a phone number in the contacts provider off the main thread, then shows that contact's
 * QuickContact card anchored at a view. doInBackground runs the query. onPostExecute runs on the
 * main thread and either shows the card or, when no contact matches, starts a
 * show-or-create-contact action for a tel: URI. The view is held only weakly, so nothing is shown
 * once it has been collected.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

/**
 * Does a QuickContact on the given number.
 */
public final class QuickContactTask extends AsyncTask<Void, Void, Uri>
{
    private final Context context;
    /**
     * Weak so that a pending task does not keep the anchor view alive.
     */
    private final WeakReference<View> viewRef;
    private final String number;

    public QuickContactTask(Context context, View view, String number)
    {
        super();
        this.context = context;
        this.viewRef = WeakReferenceUtil.weakRef(view);
        this.number = number;
    }

    @Override
    protected final Uri doInBackground(Void... args)
    {
        return lookupContactUri();
    }

    @Override
    protected final void onPostExecute(Uri contactUri)
    {
        View view = this.viewRef.get();
        if (view != null)
        {
            if (contactUri != null)
            {
                ContactsContract.QuickContact.showQuickContact(this.context, view, contactUri,
                        ContactsContract.QuickContact.MODE_LARGE, null);
            }
            else
            {
                // With no matching contact, a tel: URI built from the number is handed to the
                // show-or-create action.
                Uri uri = Uri.fromParts("tel", this.number, null);
                Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", uri);
                context.startActivity(intent);
            }
        }
    }

    private Uri lookupContactUri()
    {
        final Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, this.number);
        // The projection order fixes the indexes read below: 0 is _id and 1 is the lookup key.
        final Cursor cursor = this.context.getContentResolver().query(contactUri,
                new String[] {"_id", "lookup"},
                null,
                null,
                null);
        if (cursor != null)
        {
            try
            {
                // When several contacts share the number, only the first row is used.
                if (cursor.moveToFirst())
                {
                    return ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
                }
            }
            finally
            {
                // The finally block runs on every path, including the early return, so the cursor
                // is always closed.
                Util.closeQuietly(cursor);
            }
        }
        // null when the query gives no cursor or no rows.
        return null;
    }
}
