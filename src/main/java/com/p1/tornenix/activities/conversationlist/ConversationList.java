/*
 * Keeps the conversation list in step with the SMS/MMS store. onCreate sets the shared
 * ThemeManager colours, the adapter, the advert controller, the query handler and a content
 * observer. onResume and every store change call startThreadsQuery, whose cursor comes back
 * through ThreadsQueryHandler to onThreadsLoaded and into the adapter along with the pinned ids.
 * The menu, the floating button and row taps open other screens, and DeleteThreadListener handles
 * long-presses. onDestroy undoes each registration made in onCreate, so the two methods must stay
 * paired.
 */
package com.p1.tornenix.activities.conversationlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.BaseFragmentActivityWithReattachTasksAndListView;
import com.p1.tornenix.activities.BillingPurchaser;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.activities.Settings;
import com.p1.tornenix.activities.delete.ConfirmDeleteListener;
import com.p1.tornenix.activities.search.SearchMessagesActivity;
import com.p1.tornenix.adverts.AdConsentDialog;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.ConversationListAdvertController;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.views.FloatingActionButtonBackground;
import com.p1.tornenix.views.FloatingButton;
import com.tornenix.util.ActionBarController;
import com.tornenix.util.AsyncContentQueryHandler;
import com.tornenix.util.DrawableHelper;

import java.util.ArrayList;

/**
 * The list of conversations, newest first with pinned ones on top. Tapping a row opens the
 * conversation, the floating button starts a new message. The list reloads whenever the SMS/MMS
 * store changes and whenever the screen comes back.
 * <p>
 * It is never started by its own name: MainActivity extends it and is the activity the launcher and
 * {@link #createGoToTopIntent(Context)} start.
 */
public class ConversationList extends BaseFragmentActivityWithReattachTasksAndListView
implements AdapterView.OnItemClickListener
{
    /**
     * The threads table of the SMS/MMS store, one row per conversation.
     */
    private static final Uri THREADS_URI = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon()
            .appendQueryParameter("simple", "true").build();

    /** Token of the threads query; AsyncContentQueryHandler reports the failures of this token. */
    private static final int THREADS_QUERY = 1;

    /**
     * Item ids of the options menu, matching the order values given in onCreateOptionsMenu.
     * onOptionsItemSelected switches on them and onPrepareOptionsMenu finds MENU_UPGRADE by its
     * id, so each value must stay distinct.
     */
    private static final int MENU_NEW_MESSAGE = 1;
    private static final int MENU_MARK_ALL_AS_READ = 2;
    private static final int MENU_UPGRADE = 3;
    private static final int MENU_SEARCH = 4;
    private static final int MENU_SETTINGS = 5;

    /**
     * Starts the purchase of the licence; dialogs hosted here (AdConsentDialog, the licence sheet)
     * use it too.
     */
    public BillingPurchaser activityHelper;

    /**
     * All five are created in onCreate and released in onDestroy; nothing here may use them before
     * onCreate has run.
     */
    private ConversationListListView listView;
    private ConversationListAdapter adapter;
    private ConversationListAdvertController advertController;
    private ThreadsQueryHandler queryHandler;
    private ContentObserver threadsObserver;

    /**
     * Brings the conversation list (MainActivity) to the front, scrolled to the top, closing the
     * screens above it.
     */
    public static Intent createGoToTopIntent(Context context)
    {
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is kept: the screens
        // above it finish and it gets the intent in onNewIntent, which scrolls to the first row.
        // Without SINGLE_TOP it would be recreated instead.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The threads table of the SMS/MMS store: _id, date, message_count, recipient_ids, snippet,
     * read, error, has_attachment.
     */
    public static Uri getThreadsUri()
    {
        // A fixed Uri built once when the class loads, so every caller shares the same value.
        return THREADS_URI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The manifest starts the screen with the plain start theme; the list theme and its colours
        // are set before any view is made.
        setTheme(ResourceIds.Style.ConversationListTheme);
        // ThemeManager.instance is shared across screens. Both values are filled in here, before
        // super.onCreate, the action bar setup, setUpNewMessageButton and useDarkMode read them.
        ThemeManager.instance.actionBarColor = ChompPrefs.getConversationListActionBarColor(this);
        ThemeManager.instance.darkMode = ChompPrefs.isConversationListDarkMode(this);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutResources.main);
        new ActionBarController(this).setupActionBar(ThemeManager.instance.actionBarColor, false,
                ResourceIds.LayoutResources.conversation_list_action_bar, false);

        activityHelper = new BillingPurchaser(this);

        // The layout's list must be a ConversationListListView, or this cast fails.
        listView = (ConversationListListView)getListView();
        listView.setBackgroundColor(ChompPrefs.getConversationListBackgroundColour(this));
        adapter = new ConversationListAdapter(this);
        // The adapter starts empty; the first rows arrive only after onResume starts the first
        // query.
        setListAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Long-presses go to DeleteThreadListener, which ignores rows without an id.
        listView.setOnItemLongClickListener(new DeleteThreadListener(this));

        setUpNewMessageButton();

        advertController = new ConversationListAdvertController(this, listView);
        // The advert controller hears preference changes from here until onDestroy unregisters it.
        ChompPrefs.registerPrefsListener(this, advertController);

        queryHandler = new ThreadsQueryHandler(this);
        // A Handler made here binds to the main thread's looper, so onChange runs on the same
        // thread from which onResume starts its query.
        threadsObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                startThreadsQuery();
            }
        };
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, threadsObserver);

        // A user who is shown adverts is asked for consent until he answers (About's reset asks
        // again). After a recreation the fragment manager restores a dialog still open.
        if (savedInstanceState == null && AdHelper.canShowAds(this) && !ChompPrefs.isAdvertConsentAnswered(this))
        {
            AdConsentDialog.showDialog(this);
        }
    }

    /**
     * A dark action bar gets the DarkMode overlay, which makes its title light.
     */
    @Override
    protected boolean useDarkMode()
    {
        // Returns the value onCreate stored, so it is meaningful only once onCreate has filled
        // ThemeManager.
        return ThemeManager.instance.darkMode;
    }

    /**
     * The round button starts a new message. Its background takes the action bar colour, and the
     * icon is white on a dark action bar, black on a light one.
     */
    private void setUpNewMessageButton()
    {
        FloatingActionButtonBackground buttonBackground =
                (FloatingActionButtonBackground)findViewById(ResourceIds.Id.floating_action_button_background);
        FloatingButton newMessageButton = (FloatingButton)buttonBackground.findViewById(ResourceIds.Id.new_convo_button);
        buttonBackground.setColor(ThemeManager.instance.actionBarColor);
        newMessageButton.getDrawable().setColorFilter(
                DrawableHelper.getSrcAtopColorFilter(ThemeManager.instance.darkMode ? 0xFFFFFFFF : 0xFF000000));
        newMessageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startNewMessage();
            }
        });
        // Taps on the round background reach the button, which passes them to the listener above.
        buttonBackground.setOnClickListener(newMessageButton);
    }

    final void startNewMessage()
    {
        // Used by both the floating button and the New message menu item.
        startActivity(Conversation.createIntent(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onCreate starts no query, so this call also loads the list the first time. Later calls
        // pick up drafts, read states and pins that changed while the screen was away.
        startThreadsQuery();
        refreshAdvert();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one the activity was
        // created with.
        setIntent(intent);
        // The "go to top" intent: show the newest conversations.
        if (listView != null)
        {
            // Selecting position 0 scrolls to the top of the list, where pinned threads come
            // first.
            listView.setSelection(0);
        }
    }

    final void startThreadsQuery()
    {
        // onResume and the observer both call here, often close together. The earlier request of
        // this token is cancelled first so requests do not pile up.
        queryHandler.cancelOperation(THREADS_QUERY);
        // With no selection, every thread is read. The provider sorts by date, newest first, and
        // onThreadsLoaded moves pinned threads up afterwards.
        queryHandler.startQuery(THREADS_QUERY, null, getThreadsUri(), ConversationListAdapter.PROJECTION,
                null, null, "date DESC");
    }

    /**
     * Shows the threads just read, pinned ones first.
     */
    final void onThreadsLoaded(Cursor cursor)
    {
        // A result can arrive after the screen began to close. The cursor is closed here because
        // no adapter will take it.
        if (isFinishing() || destroyed)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }
        // A null cursor leaves the rows already shown in place.
        if (cursor == null)
        {
            return;
        }
        // Pins are read again on each load, so pinning or unpinning shows after the next reload.
        ArrayList<Long> pinned = ChompPrefs.getPinnedConversations(this);
        // OrderedCursor receives the same pinned list the adapter uses for its pin markers.
        adapter.setThreads(new OrderedCursor(cursor, pinned), pinned);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows that are not threads (an advert) have no id.
        if (id > 0)
        {
            // The row id is the thread's _id column, passed on as the thread to open.
            startActivity(Conversation.createThreadIntent(this, id));
        }
    }

    /**
     * Rebuilds the adverts of the list if their configuration changed.
     */
    public void refreshAdvert()
    {
        advertController.refreshAdverts(true);
    }

    /**
     * Offers the choice between keeping the adverts and buying the licence.
     */
    public void showLicenseSheet()
    {
        // The dialog uses its own style and layout; both buttons close it.
        final Dialog sheet = new Dialog(this, ResourceIds.Style.LicensePurchaseDialog);
        sheet.setContentView(ResourceIds.LayoutResources.license_choice_sheet);
        ((TextView)sheet.findViewById(ResourceIds.Id.trial_expired_text)).setText(ResourceIds.StringIds.convoList_trial_license_expired);
        sheet.findViewById(ResourceIds.Id.show_ads).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sheet.dismiss();
            }
        });
        sheet.findViewById(ResourceIds.Id.upgrade_to_pro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sheet.dismiss();
                // The sheet is dismissed before the purchase starts; the purchase result comes
                // back through onActivityResult.
                activityHelper.purchase();
            }
        });
        sheet.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The third argument is the order, so the items appear as New message, Mark all as read,
        // Upgrade, Search, Settings.
        menu.add(Menu.NONE, MENU_NEW_MESSAGE, 1, ResourceIds.StringIds.new_message);
        menu.add(Menu.NONE, MENU_MARK_ALL_AS_READ, 2, ResourceIds.StringIds.mark_all_as_read);
        menu.add(Menu.NONE, MENU_UPGRADE, 3, ResourceIds.StringIds.convolist_upgrade_to_pro);
        menu.add(Menu.NONE, MENU_SEARCH, 4, ResourceIds.StringIds.search_messages_title);
        menu.add(Menu.NONE, MENU_SETTINGS, 5, ResourceIds.StringIds.settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Buying the licence is offered only to a user who has not paid (hasAdverts is true once
        // licensed or paid).
        ConversationListMenuHandler.setMenuItemVisible(menu, MENU_UPGRADE, !torneNix.hasAdverts());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_NEW_MESSAGE:
                startNewMessage();
                return true;
            case MENU_MARK_ALL_AS_READ:
                // The unread ids are collected into a list before any thread is marked, so the
                // loop does not rely on the adapter's cursor while marking runs.
                for (Long threadId : adapter.getUnreadThreadIds())
                {
                    SmsService.markThreadRead(this, threadId.longValue());
                }
                return true;
            case MENU_UPGRADE:
                showLicenseSheet();
                return true;
            case MENU_SEARCH:
                startActivity(new Intent(this, SearchMessagesActivity.class));
                return true;
            case MENU_SETTINGS:
                startActivity(new Intent(this, Settings.class));
                return true;
            default:
                // Ids not handled here go to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Purchase results go to the billing APIs first.
        if (!activityHelper.onActivityResult(requestCode, resultCode, data))
        {
            // The base class sees the result only when the billing helper does not claim it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The observer goes first so no store change can start a query during teardown; then any
        // query still pending is cancelled.
        getContentResolver().unregisterContentObserver(threadsObserver);
        queryHandler.cancelOperation(THREADS_QUERY);
        ChompPrefs.unregisterPrefsListener(this, advertController);
        // The advert controller is also dropped from the analytics registry and reset before the
        // activity goes.
        TorneNix.getAnalytics().unregister(advertController);
        advertController.reset();
        adapter.changeCursor(null);
        super.onDestroy();
    }

    /**
     * A long-press on a thread asks whether to delete it; Delete hands the thread to DeleteSmsTask
     * (ConfirmDeleteListener), with its locked messages only when the box is ticked.
     */
    private static final class DeleteThreadListener implements AdapterView.OnItemLongClickListener
    {
        /**
         * Held explicitly because the class is static, so the listener has no hidden reference to
         * an outer instance.
         */
        private final ConversationList activity;

        DeleteThreadListener(ConversationList activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Rows that are not threads (an advert) have no id.
            if (id <= 0)
            {
                // Returning false leaves the long-press unconsumed.
                return false;
            }
            // Built before the dialog so the checkbox can update it; it then serves as the Delete
            // button's click handler.
            final ConfirmDeleteListener delete = new ConfirmDeleteListener(activity, id);
            View content = activity.getLayoutInflater().inflate(ResourceIds.LayoutResources.delete_thread_dialog, null);
            CheckBox includeLocked = (CheckBox)content.findViewById(ResourceIds.Id.delete_locked);
            // Starts from the checkbox's state in the layout, then follows every change, so Delete
            // sees the box as it is when pressed.
            delete.setEnabled(includeLocked.isChecked());
            includeLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked)
                {
                    delete.setEnabled(checked);
                }
            });
            // Cancel has no listener and only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceIds.StringIds.delete)
                    .setView(content)
                    .setPositiveButton(ResourceIds.StringIds.delete, delete)
                    .setNegativeButton(ResourceIds.StringIds.cancel, null)
                    .show();
            // Returning true consumes the long-press, so no item click follows it.
            return true;
        }
    }

    /**
     * Runs the threads query off the main thread and hands the cursor back on it.
     */
    private static final class ThreadsQueryHandler extends AsyncContentQueryHandler
    {
        private final ConversationList activity;

        ThreadsQueryHandler(ConversationList activity)
        {
            // Queries run through this activity's content resolver.
            super(activity.getContentResolver());
            this.activity = activity;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            // Every completion goes to onThreadsLoaded whatever its token; only THREADS_QUERY is
            // ever started here.
            activity.onThreadsLoaded(cursor);
        }
    }
}
