/*
 * Works a Conversation screen and the conversation list as a user's taps would, against providers
 * filled in setUp. Each test opens screens through open() or openList(), which record their
 * controllers for closeScreens() and settle the loopers. Actions that queue jobs are finished by
 * JobRunner.runPending(), then checked by querying the SMS, MMS, template or scheduled-message
 * providers directly. AsyncTask work runs inline, so after a click and settle() its results are in
 * place. Ann's contact and thread ids are kept in fields because several assertions compare
 * intents and rows against them.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.WindowManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import com.android.mms.model.SlideshowModel;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.p1.tornenix.StartApp;
import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.provider.Templates;
import com.p1.tornenix.views.ConversationRow;
import com.p1.tornenix.views.Message;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;

import com.p1.tornenix.activities.conversation.gallery.GalleryActivity;
import com.p1.tornenix.activities.conversation.partgallery.PartGallery;
import com.p1.tornenix.media.MediaSpan;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowRoleManager;

import host.HostRunner;
import host.HostStores;

/**
 * What a user does with a conversation beyond typing: attaching, the messages' and the thread's
 * actions, the contact picture, scheduling from the plus panel. A ready user with two contacts,
 * each with a thread.
 */
@RunWith(HostRunner.class)
public class ConversationActionsTest {

    private Application app;
    /**
     * The thread id the provider gave Ann's first message; later texts from her number land in it
     * too.
     */
    private long annThread;
    /**
     * Ann's contact id, which the quick-contact and contact-details intents are expected to carry.
     */
    private long annContact;
    /** The screens a test opened; they are closed after it, so none is left to the next test. */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void readyPhoneWithTwoConversations() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        // Gives the app the SMS role through RoleManager as well as the default SMS package that
        // becomeReadyUser sets.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_SMS, app.getPackageName(), Process.myUserHandle());
        StartApp.becomeReadyUser(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HostStores.registerSmsService();
        // Background tasks (attaching, deleting) run where they are started; the test settles after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        annContact = HostStores.addContact("Ann", "5551234");
        HostStores.addContact("Bob", "5556789");
        // Bob's thread makes the list hold more than one conversation; only Ann's is acted on.
        annThread = receive("5551234", "Are you coming?");
        receive("5556789", "Call me");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aPictureFromTheGalleryIsAttached() throws Exception {
        Conversation conversation = open(annThread).get();
        conversation.findViewById(ResourceIds.Id.plus_panel_button).performClick();
        StartApp.settle();
        GridView tools = conversation.plusPanelDialog.findViewById(ResourceIds.Id.tools_grid);
        // Position 0 of the tools grid is the gallery tool. The view is built straight from the
        // adapter, not found in a laid-out grid, so the click relies on that view carrying its own
        // handler.
        tools.getAdapter().getView(0, null, tools).performClick();
        // The intent is handed back to receiveResult below, so the result answers this same
        // request.
        Intent gallery = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // The gallery answers with the photo picked, as its choose button does.
        Intent picked = new Intent()
                .putExtra("photos", new ArrayList<Uri>(Collections.singletonList(Uri.fromFile(photo()))))
                .putExtra("photo content types", new ArrayList<String>(Collections.singletonList("image/jpeg")));
        shadowOf(conversation).receiveResult(gallery, Activity.RESULT_OK, picked);
        StartApp.settle();

        // Attaching turns the composer into an MMS and puts exactly one MediaSpan in the message
        // field.
        assertTrue(conversation.composer.isMms());
        assertEquals(1, conversation.messageField.getText().getSpans(0, conversation.messageField.length(), MediaSpan.class).length);
    }

    @Test
    public void anMmsInTheThreadShowsItsPictureWhichOpensFullScreen() throws Exception {
        // Written straight into the MMS provider as sent, before the thread is opened, so the
        // opened screen lists it with the thread's SMS.
        long mms = sendMms("5551234", "Look at this");
        Conversation conversation = open(annThread).get();
        Message row = rowOf(conversation, "Look at this");
        assertTrue(row.item.loaded);
        assertTrue(row.findViewById(ResourceIds.Id.image_view).isShown());

        row.findViewById(ResourceIds.Id.image_view).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(PartGallery.class.getName(), gallery.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the check instead of matching.
        assertEquals(mms, gallery.getLongExtra("mmsId", -1));
        assertEquals(annThread, gallery.getLongExtra("threadId", -1));
        PartGallery screen = Robolectric.buildActivity(PartGallery.class, gallery).setup().get();
        StartApp.settle();
        assertNotNull(((ImageView)screen.findViewById(ResourceIds.Id.image_view)).getDrawable());
    }

    @Test
    public void theKeyboardSettingsReachTheMessageField() {
        // By default the keyboard is up in a conversation and shows its smiley key.
        Conversation conversation = open(annThread).get();
        // softInputMode mixes state bits and adjust bits; masking with SOFT_INPUT_MASK_STATE
        // compares only the state.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                conversation.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        assertEquals(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE,
                conversation.messageField.getInputType() & InputType.TYPE_MASK_VARIATION);

        // The user picks the enter key and turns the keyboard off, as the keyboard settings store it.
        ChompPrefs.sharedPreferences(app).edit().putString("SmileOrEnterKey", "1")
                .putBoolean("keyboardUpInConversation", false).commit();
        conversation = open(annThread).get();
        // A new screen is opened to pick up the stored settings; its variation bits are 0, with no
        // short-message variation.
        assertEquals(0, conversation.messageField.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                conversation.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void aMessageScheduledFromThePlusPanelIsStored() throws Exception {
        Conversation conversation = open(annThread).get();
        conversation.messageField.setText("See you at noon");
        conversation.findViewById(ResourceIds.Id.plus_panel_button).performClick();
        StartApp.settle();
        GridView tools = conversation.plusPanelDialog.findViewById(ResourceIds.Id.tools_grid);
        // Position 5 of the tools grid is the scheduling tool. It starts ScheduledSms for a
        // result, and the screen is built from that intent.
        tools.getAdapter().getView(5, null, tools).performClick();
        Intent schedule = shadowOf(conversation).getNextStartedActivityForResult().intent;
        ScheduledSms screen = Robolectric.buildActivity(ScheduledSms.class, schedule).setup().get();
        ScheduledSmsTest.click(screen, "OK");
        // Runs the jobs the confirmation queued; the scheduled row is checked only after they ran.
        JobRunner.runPending();

        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(annThread, row.getLong(row.getColumnIndexOrThrow("thread_id")));
            // The row holds the thread and the value conversation.getText() returns. Its msg_id is
            // the id of an SMS row whose body is the typed text.
            assertEquals(conversation.getText(), row.getString(row.getColumnIndexOrThrow("sms_network")));
            assertEquals("See you at noon", bodyOf(row.getLong(row.getColumnIndexOrThrow("msg_id"))));
        }
    }

    @Test
    public void aMessagesLongPressForwardsCopiesLocksShowsDetailsAndDeletes() throws Exception {
        Conversation conversation = open(annThread).get();
        // Each choose() long-presses the row again and picks the action by its exact title.
        choose(conversation, "Are you coming?", "Forward");
        Intent forward = shadowOf(app).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), forward.getComponent().getClassName());
        assertEquals("Are you coming?", forward.getStringExtra("forward_sms_body"));

        choose(conversation, "Are you coming?", "Copy message");
        assertEquals("Are you coming?", ((ClipboardManager)app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        choose(conversation, "Are you coming?", "Add to templates");
        try (Cursor template = app.getContentResolver().query(Templates.contentUri, new String[] {"body"}, null, null, null)) {
            assertTrue(template.moveToFirst());
            assertEquals("Are you coming?", template.getString(0));
        }

        // Locking queues a job: runPending applies it, and settle lets the screen catch up before
        // the provider is read.
        choose(conversation, "Are you coming?", "Lock message");
        JobRunner.runPending();
        StartApp.settle();
        // lockedOf reads the first SMS of the thread, here Ann's only message.
        assertEquals(1, lockedOf(annThread));
        choose(conversation, "Are you coming?", "View message details");
        // The details dialog's view tree is searched for a TextView reading exactly "Text
        // message".
        assertTrue(shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Text message"));

        choose(conversation, "Are you coming?", "Unlock message");
        JobRunner.runPending();
        StartApp.settle();
        assertEquals(0, lockedOf(annThread));

        choose(conversation, "Are you coming?", "Delete message");
        // Deleting asks first. The positive button confirms, and the queued job removes the
        // thread's only SMS, leaving no rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JobRunner.runPending();
        try (Cursor thread = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null,
                Telephony.Sms.THREAD_ID + " = ?", new String[] {Long.toString(annThread)}, null)) {
            assertEquals(0, thread.getCount());
        }
    }

    @Test
    public void aThreadIsDeletedFromTheListsLongPressWithItsLockedMessagesOnlyWhenAsked() throws Exception {
        ContentValues locked = new ContentValues();
        locked.put(Telephony.Sms.LOCKED, 1);
        // Locks Ann's first message by its body; the second text to her number joins the same
        // thread unlocked.
        app.getContentResolver().update(Telephony.Sms.CONTENT_URI, locked, Telephony.Sms.BODY + " = ?", new String[] {"Are you coming?"});
        receive("5551234", "Running late");
        ListView threads = openList();
        // With the box unticked, the unlocked message goes and the locked one stays. Ticked, on
        // the same list, the locked one goes too.
        deleteFromList(threads, false);
        assertEquals(Collections.singletonList("Are you coming?"), bodiesIn(annThread));
        deleteFromList(threads, true);
        assertEquals(Collections.emptyList(), bodiesIn(annThread));
    }

    @Test
    public void theContactsPictureInTheListAndTheThreadAndTheMenuOpenTheContact() {
        ConversationRow row = (ConversationRow)threadRow(openList(), annThread);
        // The first child of the row's photo container takes the tap.
        row.contactPhoto.getChildAt(0).performClick();
        StartApp.settle();
        assertQuickContactOfAnn(shadowOf(app).getNextStartedActivity());

        Conversation conversation = open(annThread).get();
        rowOf(conversation, "Are you coming?").findViewById(ResourceIds.Id.incoming_contact_pic).performClick();
        StartApp.settle();
        assertQuickContactOfAnn(shadowOf(app).getNextStartedActivity());

        Menu menu = shadowOf(conversation).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Matched by title. If no item matches, nothing starts and the assertion below meets a
            // null intent.
            if ("Contact details".contentEquals(menu.getItem(i).getTitle())) {
                conversation.onOptionsItemSelected(menu.getItem(i));
            }
        }
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, annContact),
                shadowOf(app).getNextStartedActivity().getData());
    }

    private void assertQuickContactOfAnn(Intent quickContact) {
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, quickContact.getAction());
        // The expected lookup key is "lookup" followed by the contact id, e.g. "lookup7" for
        // contact 7.
        assertEquals(ContactsContract.Contacts.getLookupUri(annContact, "lookup" + annContact), quickContact.getData());
    }

    /**
     * Records the controller for closeScreens() and settles, so the message rows exist before
     * rowOf() looks for them.
     */
    private ActivityController<Conversation> open(long threadId) {
        ActivityController<Conversation> conversation = Robolectric.buildActivity(Conversation.class,
                Conversation.createThreadIntent(app, threadId)).setup();
        opened.add(conversation);
        StartApp.settle();
        return conversation;
    }


    /** Starts the app: the list of conversations. */
    private ListView openList() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class, launch).setup();
        opened.add(list);
        StartApp.settle();
        // The conversations are in the activity's android.R.id.list ListView.
        return list.get().findViewById(android.R.id.list);
    }

    /**
     * Scans item ids from position 0 until the thread's id, failing once the position reaches the
     * count. The child index subtracts the first visible position: position 1 with first visible 0
     * gives child 1, and a row scrolled off screen gives null.
     */
    private static View threadRow(ListView threads, long threadId) {
        int position = 0;
        while (threads.getItemIdAtPosition(position) != threadId) {
            assertTrue("the thread is listed", ++position < threads.getCount());
        }
        return threads.getChildAt(position - threads.getFirstVisiblePosition());
    }

    /** Long-presses Ann's thread in the list and deletes it, ticking the locked box or not. */
    private void deleteFromList(ListView threads, boolean includeLocked) throws Exception {
        threadRow(threads, annThread).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox)confirm.findViewById(ResourceIds.Id.delete_locked)).setChecked(includeLocked);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles before and after running the pending jobs, so work the click queued and whatever
        // the jobs post both finish before the caller reads the provider.
        StartApp.settle();
        JobRunner.runPending();
        StartApp.settle();
    }

    /**
     * Bodies in the provider's own row order; tests compare whole lists, so an extra or a missing
     * message shows.
     */
    private List<String> bodiesIn(long threadId) {
        List<String> bodies = new ArrayList<String>();
        try (Cursor sms = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {Telephony.Sms.BODY},
                Telephony.Sms.THREAD_ID + " = ?", new String[] {Long.toString(threadId)}, null)) {
            while (sms.moveToNext()) {
                bodies.add(sms.getString(0));
            }
        }
        return bodies;
    }

    /** Long-presses the message's row and picks the action from its menu. */
    private static void choose(Conversation conversation, String text, String action) {
        // The long-press menu is an AlertDialog whose list items are MenuItems. The first item
        // with the exact title is clicked and the loopers settled. No match throws an
        // AssertionError naming the text and the action.
        rowOf(conversation, text).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem)items.getItem(i)).getTitle().toString().equals(action)) {
                shadowOf(menu).clickOnItem(i);
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError(text + ": no " + action);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView)view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition keeps non-group views from being cast; the
        // search is depth-first and needs an exact match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
            if (shows(((ViewGroup)view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private int lockedOf(long threadId) {
        try (Cursor sms = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {Telephony.Sms.LOCKED},
                Telephony.Sms.THREAD_ID + " = ?", new String[] {Long.toString(threadId)}, null)) {
            // Reads only the first row; an empty thread makes getInt throw.
            sms.moveToFirst();
            return sms.getInt(0);
        }
    }

    private String bodyOf(long smsId) {
        try (Cursor sms = app.getContentResolver().query(ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, smsId),
                new String[] {Telephony.Sms.BODY}, null, null, null)) {
            sms.moveToFirst();
            return sms.getString(0);
        }
    }

    /** The row of the conversation's list that shows the text. */
    private static Message rowOf(Conversation conversation, String text) {
        // Only child views are checked, that is, rows currently laid out; a message scrolled out
        // of view is reported as missing.
        ListView list = conversation.getMessageList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Message && text.equals(((Message)list.getChildAt(i)).bodyText.getText().toString())) {
                return (Message)list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    /** A picture with the text, stored as the app stores an MMS it sent to the number. */
    private long sendMms(String number, String text) throws Exception {
        // One PDU body holds a UTF-8 text part and a JPEG part whose data is the photo file's URI.
        PduBody body = new PduBody();
        PduPart textPart = new PduPart();
        textPart.setContentType("text/plain".getBytes());
        textPart.setCharset(CharacterSets.UTF_8);
        textPart.setContentLocation("text_0.txt".getBytes());
        textPart.setData(text.getBytes(StandardCharsets.UTF_8));
        body.addPart(textPart);
        PduPart picture = new PduPart();
        picture.setContentType("image/jpeg".getBytes());
        picture.setContentLocation("photo.jpg".getBytes());
        picture.setDataUri(Uri.fromFile(photo()));
        body.addPart(picture);
        RecipientList to = new RecipientList();
        // A recipient with id -1 and no name, only the number.
        to.add(new Recipient(-1, null, number));
        // persistSendReq returns the new row's URI in the Sent box; parseId turns it into the MMS
        // id the gallery intent is checked against.
        return ContentUris.parseId(MmsUtils.persistSendReq(MmsUtils.createSendReq(to, null), SlideshowModel.createFromPduBody(app, body), app,
                Telephony.Mms.Sent.CONTENT_URI));
    }

    private File photo() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Rewrites the same 8×8 JPEG, at quality 90, in the app's cache directory on every
            // call.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** A text from the number arrives; returns its thread. */
    private long receive(String number, String body) {
        ContentValues received = new ContentValues();
        received.put(Telephony.Sms.ADDRESS, number);
        received.put(Telephony.Sms.BODY, body);
        // Only the address and body are given, so the provider assigns the thread; a second text
        // from the same number lands in the same thread.
        Uri message = app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, received);
        // Reads the thread id back from the inserted row's URI.
        try (Cursor cursor = app.getContentResolver().query(message, new String[] {Telephony.Sms.THREAD_ID}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
