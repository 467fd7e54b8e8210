/*
 * Read-only statistics screen where each row is a plain preference titled with a label and showing
 * a count as its summary. The contact count comes from the application's in-memory smsIndex; the
 * conversation, SMS and MMS counts come from count(*) queries against the telephony provider, each
 * read and closed by countRows. The total row is SMS plus MMS, and debug builds add a row for the
 * MMS queue. Fixed orders 1 to 6 set where each row appears.
 */
package com.p1.tornenix.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Telephony;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.provider.MmsQueue;

public class MessageStats extends BasePreferenceActivity
{
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, MessageStats.class);
        return intent;
    }

    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order)
    {
        // The cast to TorneNix reaches the application's smsIndex.
        TorneNix torneNix = (TorneNix)getApplication();
        // This counts the entries in contactsByNumber, not the rows of a contacts provider.
        int contactCount = torneNix.smsIndex.contactsByNumber.size();
        preferenceScreen.addPreference(createPreferenceFromResource(ResourceIds.StringIds.contacts, contactCount, 1));

        ContentResolver contentResolver = getContentResolver();

        Uri.Builder uriBuilder = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon();
        uriBuilder.appendQueryParameter("simple", "true");
        // A count(*) projection yields one row with one column, which countRows reads from column
        // 0.
        Cursor countCursor = contentResolver.query(uriBuilder.build(), new String[] { "count(*)" }, null, null, null);
        
        // countRows closes the cursor, which is why countCursor can be reused for the next query.
        int conversationCount = countRows(countCursor);
        preferenceScreen.addPreference(createPreferenceFromResource(ResourceIds.StringIds.conversations,
                                                                    conversationCount, 2));

        countCursor = contentResolver.query(Telephony.Sms.CONTENT_URI, new String[] { "count(*)" }, null, null, null);
        int smsMessages = countRows(countCursor);
        preferenceScreen.addPreference(createPreferenceFromResource(ResourceIds.StringIds.sms_messages,
                                                                    smsMessages, 3));

        countCursor = contentResolver.query(Telephony.Mms.CONTENT_URI, new String[] { "count(*)" }, null, null, null);
        int mmsMessages = countRows(countCursor);
        preferenceScreen.addPreference(createPreferenceFromResource(ResourceIds.StringIds.mms_messages,
                                                                    mmsMessages, 4));
        // The total is the sum of the two counts already read, for example 120 SMS and 8 MMS give
        // 128.
        preferenceScreen.addPreference(createPreferenceFromResource(ResourceIds.StringIds.total_messages,
                                                                    smsMessages + mmsMessages, 5));

        // The queue row appears only in debug builds, and its title is a literal rather than a
        // string resource.
        if (TorneNix.debugBuild)
        {
            countCursor = contentResolver.query(MmsQueue.contentUri, new String[] { "count(*)" }, null, null, null);
            int mmsQueuedMessages = countRows(countCursor);
            preferenceScreen.addPreference(createPreference("MMS Queue", mmsQueuedMessages, 6));
        }
    }

    /**
     * Returns 0 when the cursor is null or empty, and closes any non-null cursor even when reading
     * throws.
     */
    private static int countRows(Cursor countCursor)
    {
        int result = 0;
        try
        {
            if (countCursor != null && countCursor.moveToFirst())
            {
                result = countCursor.getInt(0);
            }
        }
        finally
        {
            if (countCursor != null)
                countCursor.close();
        }

        return result;
    }

    /**
     * Resolves the string resource to text, then builds the row in createPreference.
     */
    private Preference createPreferenceFromResource(int resourceId, int summary, int order)
    {
        return createPreference(getString(resourceId), summary, order);
    }

    private Preference createPreference(String title, int summary, int order)
    {
        Preference preference = new Preference(this);
        preference.setLayoutResource(ResourceIds.LayoutResources.information_preference);
        preference.setTitle(title);
        // The count is shown as the row's summary text.
        preference.setSummary(Integer.toString(summary));
        preference.setOrder(order);
        return preference;
    }
}
