/*
 * Exercises quick compose as it is opened from its notification drawer entry. The option is turned
 * on in preferences and the notification is posted, and QuickCompose is built from that
 * notification's saved intent. A name typed through the recipients field's input connection must
 * show a single suggestion in a popup. After the suggestion is picked and text is typed and sent,
 * the SmsManager shadow must record the contact's number and the text.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.p1.tornenix.StartApp;
import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.views.QuickComposeContactsField;
import com.p1.tornenix.views.QuickComposeMessageField;
import com.tornenix.ChompPrefs;
import com.tornenix.R;
import com.tornenix.util.MessageNotifier;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostRunner;
import host.HostStores;

/**
 * Quick compose, opened from its entry in the notification drawer: a name typed in the recipients
 * field brings up the contact, picking it makes the contact the recipient, and the text reaches
 * the contact's number.
 */
@RunWith(HostRunner.class)
public class QuickComposeTest {

    @Test
    public void aContactTypedByNameIsSuggestedPickedAndSentTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStores.register();
        StartApp.becomeReadyUser(app);
        HostStores.registerSmsService();
        HostStores.addContact("Alice Archer", "5550100");
        // commit writes the option before the notification is updated, so
        // updateQuickComposeNotification sees it on.
        ChompPrefs.sharedPreferences(app).edit().putBoolean("quickComposeInNotificationDrawer", true).commit();
        MessageNotifier.updateQuickComposeNotification(app);
        // The entry is the first posted notification's content intent, unwrapped to the intent it
        // would start.
        Intent entry = shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The phone gives the window it shows the focus; the suggestions show only in a focused window.
        QuickCompose quickCompose = Robolectric.buildActivity(QuickCompose.class, entry).setup().windowFocusChanged(true).get();
        StartApp.settle();

        QuickComposeContactsField recipients = quickCompose.findViewById(R.id.recipients_field);
        recipients.requestFocus();
        // The letters go in through an input connection as a keyboard would send them, rather than
        // through setText.
        recipients.onCreateInputConnection(new EditorInfo()).commitText("Ali", 1);
        StartApp.settle();
        // The suggestions are the most recent popup window the app showed.
        PopupWindow suggestions = shadowOf(app).getLatestPopupWindow();
        assertTrue(suggestions.isShowing());
        ListView list = (ListView) suggestions.getContentView();
        // Only one contact exists, so "Ali" matches exactly one row.
        assertEquals(1, list.getCount());
        // The first row is clicked with its own id, as a tap would pass it.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        StartApp.settle();

        QuickComposeMessageField message = quickCompose.findViewById(R.id.message_field);
        message.setText("Lunch at one?");
        quickCompose.findViewById(R.id.send_button).performClick();
        StartApp.settle();
        JobRunner.runPending();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // The destination is the contact's stored number, not the typed name.
        assertEquals("5550100", sent.getDestinationAddress());
        assertEquals(Collections.singletonList("Lunch at one?"), sent.getParts());
    }
}
