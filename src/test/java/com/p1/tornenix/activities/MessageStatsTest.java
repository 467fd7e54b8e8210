/*
 * Checks that About's "Message stats" row opens its screen and that the screen counts what is in
 * the SMS store. Two inbox messages are inserted through the raw sms Uri. The row whose preference
 * title matches is clicked, and the started intent is checked to name MessageStats. The screen is
 * then built from that intent and its summaries are read. Because checkActivities(true) is on, the
 * start fails unless the manifest declares the target.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import host.HostRunner;
import host.HostStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** About's "Message stats" row opens its screen, which counts the messages in the phone's store. */
@RunWith(HostRunner.class)
public class MessageStatsTest {

    @Test
    public void aboutOpensMessageStatsWithTheCounts() {
        HostStores.register();
        Application app = RuntimeEnvironment.getApplication();
        for (String body : new String[] {"See you at noon", "On my way"}) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+15551230001");
            sms.put("body", body);
            // Type 1 is the inbox message type.
            sms.put("type", 1);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        }
        // as on a phone, a component the manifest lacks cannot be started
        shadowOf(app).checkActivities(true);

        About about = Robolectric.buildActivity(About.class).setup().get();
        ListView list = about.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row is treated as a Preference, so any other item type would throw. The loop
            // has no break and clicks every row with this title.
            if ("Message stats".equals(String.valueOf(((Preference) rows.getItem(i)).getTitle()))) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Idling the main looper lets the click's start request be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageStats.class.getName(), opened.getComponent().getClassName());

        MessageStats stats = Robolectric.buildActivity(MessageStats.class, opened).setup().get();
        // Rows are looked up by fixed position. Row 2 is "SMS messages", and its summary is 2, the
        // two inserted messages. Row 4 also shows 2.
        assertEquals("2", stats.getPreferenceScreen().getPreference(2).getSummary().toString());
        assertEquals("SMS messages", stats.getPreferenceScreen().getPreference(2).getTitle().toString());
        assertEquals("2", stats.getPreferenceScreen().getPreference(4).getSummary().toString());
    }
}
