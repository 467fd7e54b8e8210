/*
 * Runs one conversation screen, from the intent that opens it to the moment it leaves. onCreate
 * reads the thread or recipients from the intent, wires the three fields to a single TextWatcher,
 * starts the messages query and posts the draft load to the worker. onMessagesLoaded then fills
 * the list and hides the progress, and the store observer reloads it on every change. Sending
 * replaces the composer with a fresh one. onPause finishes any running delayed send before
 * saveDraft, so a sent text never becomes the draft. The worker thread in ConversationQueryHandler
 * runs the draft load, the queued texts and its own stop strictly in the order they are posted.
 */
package com.p1.tornenix.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.android.mms.ui.MessageItem;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversation.ConversationClickListeners;
import com.p1.tornenix.activities.conversation.PrimaryActionClickListener;
import com.p1.tornenix.activities.conversation.SecondaryActionClickListener;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.activities.conversationlist.groupdialog.ContactDetailsDialog;
import com.p1.tornenix.activities.conversationlist.groupdialog.RecipientCallDialog;
import com.p1.tornenix.activities.pickcontacts.PickContactsActivity;
import com.p1.tornenix.adapter.MessageAdapter;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;
import com.p1.tornenix.base.BaseLinearLayout;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.Templates;
import com.p1.tornenix.sms.DeleteService;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.AsyncContentQueryHandler;
import com.tornenix.util.CallDialer;
import com.tornenix.util.MessageDetailsBuilder;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.RecipientContactIntent;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.p1.tornenix.views.AttachMenuItems;
import com.p1.tornenix.views.ConversationLayout;
import com.p1.tornenix.views.DelayFinishedListener;
import com.p1.tornenix.views.DelayedSendingBarImpl;
import com.p1.tornenix.views.EditorActionHandler;
import com.p1.tornenix.views.MessageBubbles;
import com.p1.tornenix.views.MessageDetails;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.PlusPanelButton;
import com.p1.tornenix.views.PlusPanelDialog;
import com.p1.tornenix.views.RecipientsField;
import com.p1.tornenix.views.SendButton;
import com.p1.tornenix.views.SendModeButton;
import com.p1.tornenix.views.SubjectField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The conversation screen: one thread's messages above the composer, or, for a new message, the
 * recipients field above it. Opening a thread marks it read; the send button queues the text
 * through the SMS sender (or the composer's MMS path); leaving with text keeps it as the thread's
 * draft, which comes back the next time the thread (or a new message, for thread -1) is opened.
 * <p>
 * Its listeners and background work are the files beside it: ConversationPlusPanelOpener (the
 * plus panel), ConversationDraftLoader (loads the draft), ConversationProgressCancelListener and
 * ConversationDiscardListener (dialogs), ConversationTextQueuer and ConversationWorkerStopper
 * (queue a text, stop the worker thread).
 */
public class Conversation extends BaseFragmentActivityWithReattachTasks
implements ConversationLayout.LayoutClient, PlaybackListener, MessageComposer.ComposerListener,
        DelayFinishedListener, EditorActionHandler.EditorActionCallback, TextWatcher,
        DialogInterface.OnClickListener, Handler.Callback, RecipientsSource, TextSource, ThreadIdSource
{
    /** Request code of the contact picker that fills the recipients of a new message. */
    private static final int PICK_RECIPIENTS = 600;

    /** Message of {@link #handler}: the first load of the thread is taking long, show progress. */
    private static final int SHOW_PROGRESS = 1;

    /** Items of a message's long-press menu. */
    private static final int MENU_FORWARD = 1;
    private static final int MENU_COPY = 2;
    private static final int MENU_LOCK = 3;
    private static final int MENU_UNLOCK = 4;
    private static final int MENU_DELETE = 5;
    private static final int MENU_DETAILS = 6;
    private static final int MENU_ADD_TO_TEMPLATES = 7;

    /** Items of the screen's options menu. */
    private static final int MENU_ADD_SUBJECT = 11;
    private static final int MENU_ATTACH = 12;
    private static final int MENU_INSERT_TEMPLATE = 13;
    private static final int MENU_INSERT_CONTACT = 14;
    private static final int MENU_CALL = 15;
    private static final int MENU_CONTACT_DETAILS = 16;

    /** Token of the thread's messages query (the one AsyncContentQueryHandler guards). */
    private static final int MESSAGES_QUERY = 1;

    /** The thread shown, -1 while this is a new message. */
    public long threadId = -1;
    /** Who the message goes to: the thread's recipients, or those typed for a new message. */
    public RecipientList recipients;

    /** The message being written; replaced by the one holding the thread's draft once loaded. */
    public MessageComposer composer;

    /**
     * Main-thread handler with this activity as its Handler.Callback. It carries the delayed
     * SHOW_PROGRESS message, and the store observer delivers its changes on it.
     */
    public Handler handler;
    public RecipientsField recipientsField;
    public MessageField messageField;
    public SubjectField subjectField;
    /** The plus panel button beside the message field; it turns while the panel is open. */
    public PlusPanelButton messageFieldContainer;
    /** The send area, below which the plus panel opens. */
    public View plusPanel;
    public PlusPanelDialog plusPanelDialog;
    /**
     * While set, the plus panel button does not open the panel; onPrimaryActionClicked only reads
     * it.
     */
    public boolean dialogShowing;
    public SendModeController sendModeController;
    public ListUpdater listUpdater;

    /** Set while ConversationDraftLoader puts the loaded draft into the fields. */
    public boolean loadingDraft;
    /** Runs once the draft is in the fields: adds what the opening intent brought. */
    public Runnable pendingRunnable;
    /** The shared item the opening intent brought, attached by pendingRunnable. */
    Uri pendingUri;

    /** Between onResume and onPause; the message list marks the thread read only then. */
    public boolean resumed;
    /** Unread messages came while the screen was not resumed; marked read at the next resume. */
    public boolean markReadPending;

    /** Selection of messages in the list (none is made from this screen yet). */
    public boolean selectionMode;
    public final Set<Long> selectedSmsIds = new HashSet<Long>();
    public final Set<Long> selectedMmsIds = new HashSet<Long>();

    ConversationQueryHandler queryHandler;
    private MessageBubbles messageList;
    private MessageAdapter adapter;
    private ConversationViews views;
    private TitleUpdater titleUpdater;
    private SendButton sendButton;
    private DelayedSendingBarImpl delayedSendingBar;
    private ContentObserver messagesObserver;
    private ProgressDialog progressDialog;
    private AttachMenuItems attachItems;
    /** Held here: the activity keeps its permission requesters only weakly. */
    private PermissionRequester callPermission;
    /** The draft has been loaded, so leaving may save or drop it. */
    private boolean draftLoaded;

    /**
     * A new, empty message. Callers may add extras, e.g. "forward_sms_body".
     */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, Conversation.class);
    }

    /**
     * A new message for the recipients in the data Uri (sms:, smsto:, mms:, mmsto:), which the
     * caller sets.
     */
    public static Intent createComposeIntent(Context context)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(Intent.ACTION_SENDTO);
        return intent;
    }

    /**
     * Shows the conversation or recipients the Uri names.
     */
    public static Intent createViewIntent(Context context, Uri uri)
    {
        return createIntent(context, Intent.ACTION_VIEW, uri);
    }

    /**
     * Shares content (text, or the stream in the extras) into a new message.
     */
    public static Intent createSendIntent(Context context, Uri uri)
    {
        return createIntent(context, Intent.ACTION_SEND, uri);
    }

    /**
     * Shares several items into a new message.
     */
    public static Intent createSendMultipleIntent(Context context, Uri uri)
    {
        return createIntent(context, Intent.ACTION_SEND_MULTIPLE, uri);
    }

    /**
     * Shared by the view and send builders. The action set here decides, in readIntent, whether
     * EXTRA_STREAM is read as one Uri, as a list, or not at all.
     */
    private static Intent createIntent(Context context, String action, Uri uri)
    {
        Intent intent = new Intent(context, Conversation.class);
        intent.setAction(action);
        intent.setData(uri);
        return intent;
    }

    /**
     * Shows the conversation with the given thread id.
     */
    public static Intent createThreadIntent(Context context, long threadId)
    {
        // readIntent takes the digits of this Uri's last path segment as the thread id.
        return createViewIntent(context, SmsMessages.getConversationUri(threadId));
    }

    /**
     * The view the plus panel opens below: the send area.
     */
    static View getAnchorView(Conversation conversation)
    {
        return conversation.plusPanel;
    }

    static void setPendingUri(Conversation conversation, Uri uri)
    {
        conversation.pendingUri = uri;
    }

    /**
     * Shows or hides the "querying conversation" progress; cancelling it only hides it.
     */
    static void setProgressVisible(Conversation conversation, boolean visible)
    {
        // Any pending SHOW_PROGRESS is removed first. Hiding therefore also cancels a show still
        // waiting out its delay, and showing now does not leave a second, later show queued.
        conversation.handler.removeMessages(SHOW_PROGRESS);
        if (visible)
        {
            // A dialog already up is reused, and none is made for a screen that is closing.
            if (conversation.progressDialog == null && !conversation.isFinishing())
            {
                ProgressDialog dialog = new ProgressDialog(conversation);
                dialog.setMessage(conversation.getString(ResourceIds.StringIds.querying_conversation));
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new ConversationProgressCancelListener(conversation));
                dialog.show();
                conversation.progressDialog = dialog;
            }
        }
        else if (conversation.progressDialog != null)
        {
            conversation.progressDialog.dismiss();
            conversation.progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutResources.conversation);

        // Made before anything that needs it: the observer built below posts its changes through
        // it, and the first load schedules the progress on it.
        handler = new Handler(this);
        callPermission = new PermissionRequester(this);
        listUpdater = new ListUpdater();
        messageList = (MessageBubbles)findViewById(ResourceIds.Id.list);
        registerForContextMenu(messageList);
        recipientsField = (RecipientsField)findViewById(ResourceIds.Id.recipients_field);
        messageField = (MessageField)findViewById(ResourceIds.Id.message_field);
        subjectField = (SubjectField)findViewById(ResourceIds.Id.subject_field);
        messageFieldContainer = (PlusPanelButton)findViewById(ResourceIds.Id.plus_panel_button);
        plusPanel = findViewById(ResourceIds.Id.send_message_layout);
        delayedSendingBar = (DelayedSendingBarImpl)findViewById(ResourceIds.Id.delayed_sending_bar);
        sendButton = (SendButton)findViewById(ResourceIds.Id.send_button);
        sendModeController = new SendModeController(sendButton.getSendButtonDelegate());

        views = new ConversationViews();
        views.conversation = this;
        views.recipientsField = recipientsField;
        views.messageBubbles = messageList;
        views.conversationLayout = (ConversationLayout)findViewById(ResourceIds.Id.main_content);
        views.baseLayout = (BaseLinearLayout)findViewById(ResourceIds.Id.recipients_wrapper);

        titleUpdater = new TitleUpdater(this, messageField);
        titleUpdater.titleView = (TextView)findViewById(ResourceIds.Id.character_counter);

        composer = MessageComposer.create(this, messageField);

        ConversationClickListeners listeners = new ConversationClickListeners();
        messageFieldContainer.setOnClickListener(new PrimaryActionClickListener(listeners, this));
        findViewById(ResourceIds.Id.add_button).setOnClickListener(new SecondaryActionClickListener(listeners, this));

        // Commas separate the typed recipients. RecipientAutoCompleteAdapter.parseRecipients reads
        // this same comma form back wherever the recipients are needed.
        recipientsField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        recipientsField.setAdapter(new RecipientAutoCompleteAdapter(this));
        // One watcher serves all three fields; afterTextChanged tells them apart by the Editable
        // it is given.
        recipientsField.addTextChangedListener(this);
        messageField.addTextChangedListener(this);
        subjectField.addTextChangedListener(this);
        messageField.setOnEditorActionListener(new EditorActionHandler(this, this));
        messageField.setInputType(Util.getSmileyKeyCode(this));

        queryHandler = new ConversationQueryHandler(this);
        messagesObserver = new MessagesObserver(this);
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, messagesObserver);

        // Must run before the visibility, focus and loading decisions below, since it is what sets
        // threadId and recipients.
        readIntent(getIntent(), savedInstanceState == null);
        views.updateVisibility();
        if (isExistingConversation() && ChompPrefs.isKeyboardUpInConversation(this))
        {
            messageField.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        sendModeController.refresh();
        updateActionBar();
        if (isExistingConversation())
        {
            // Opening an existing thread marks it read at the first onResume, which follows
            // onCreate.
            markReadPending = true;
            // The progress shows only if the query takes longer than 500 ms. onMessagesLoaded
            // hides the progress, and that also removes this message if it is still pending.
            handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
            reloadMessages();
        }

        // The draft is read off the main thread; ConversationDraftLoader puts it into the fields.
        queryHandler.runInBackground(new ConversationDraftLoader(this));
    }

    /**
     * Takes the thread or the recipients from the data Uri and, the first time only (not when the
     * screen is made again, its draft holds them by then), what the message starts with from the
     * extras: the text ("sms_body", a forwarded body, shared text) and shared items.
     */
    private void readIntent(Intent intent, boolean firstTime)
    {
        Uri data = intent.getData();
        if (data != null && "content".equals(data.getScheme()))
        {
            // content://mms-sms/threadID/<id> (createThreadIntent) or content://mms-sms/conversations/<id>
            String last = data.getLastPathSegment();
            if ("mms-sms".equals(data.getAuthority()) && last != null && TextUtils.isDigitsOnly(last))
            {
                threadId = Long.parseLong(last);
                recipients = RecipientList.fromConversation(threadId, this);
            }
        }
        else if (data != null && data.getSchemeSpecificPart() != null)
        {
            // sms:5551234, smsto:a;b, sms://5551234?body=...
            String addresses = data.getSchemeSpecificPart();
            if (addresses.startsWith("//"))
            {
                addresses = addresses.substring(2);
            }
            int query = addresses.indexOf('?');
            if (query >= 0)
            {
                addresses = addresses.substring(0, query);
            }
            addresses = addresses.replace(';', ',').trim();
            if (addresses.length() > 0)
            {
                recipients = RecipientList.fromString(addresses, torneNix.smsIndex);
                // threadId takes whatever getExistingThreadId returns for these numbers; only -1
                // leaves the screen a new message.
                threadId = SmsMessages.getExistingThreadId(recipients.getNumbers(), getContentResolver());
            }
        }
        // Only a new message shows the recipients field, so only then is it filled. Setting its
        // text also runs afterTextChanged, which parses it back into recipients.
        if (isNewMessage() && hasRecipients())
        {
            recipientsField.setText(RecipientAutoCompleteAdapter.toText(recipients));
        }
        if (!firstTime)
        {
            return;
        }

        // The text sources are tried in this order; the first one present wins and the others are
        // ignored.
        CharSequence text = intent.getStringExtra("sms_body");
        if (text == null)
        {
            text = intent.getStringExtra("forward_sms_body");
        }
        if (text == null)
        {
            text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        }
        ArrayList<Uri> streams = null;
        if (Intent.ACTION_SEND.equals(intent.getAction()))
        {
            // The single item goes to pendingUri, which IntentContent reads from the activity when
            // it runs.
            pendingUri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))
        {
            streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        if (text != null || pendingUri != null || streams != null)
        {
            // With neither text nor items, pendingRunnable stays null. Otherwise the intent's one
            // MIME type is kept for attaching every item.
            pendingRunnable = new IntentContent(this, text, streams, intent.getType());
        }
    }

    public boolean isNewMessage()
    {
        return threadId == -1;
    }

    public boolean isExistingConversation()
    {
        return threadId != -1;
    }

    public boolean hasRecipients()
    {
        return recipients != null && !recipients.isEmpty();
    }

    /** The plus panel's schedule tool: who the message goes to. */
    @Override
    public RecipientList getRecipients()
    {
        return recipients;
    }

    /** The plus panel's schedule tool: the network chosen on the send button. */
    @Override
    public String getText()
    {
        return sendModeController.getSelectedNetwork();
    }

    @Override
    public long getThreadId()
    {
        return threadId;
    }

    public ListView getMessageList()
    {
        return messageList;
    }

    /**
     * Reads the thread's SMS and MMS again; the list shows them when they arrive.
     */
    public void reloadMessages()
    {
        // A new message has nothing to query, and no query is started once the screen is
        // destroyed.
        if (isExistingConversation() && !destroyed)
        {
            // Any earlier query with the same token is cancelled first, so only the newest result
            // reaches onMessagesLoaded when changes come in quick succession.
            queryHandler.cancelOperation(MESSAGES_QUERY);
            queryHandler.startQuery(MESSAGES_QUERY, null,
                    Uri.parse("content://mms-sms/conversations/" + threadId), MessageAdapter.getProjection(),
                    null, null, null);
        }
    }

    final void onMessagesLoaded(Cursor cursor)
    {
        // The progress is hidden whatever happens next, so even a late result clears the dialog
        // and any pending SHOW_PROGRESS.
        setProgressVisible(this, false);
        if (isFinishing() || destroyed)
        {
            // A result arriving after the screen is gone is closed here, since no adapter will
            // take it.
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }
        // The adapter is made on the first result, with the recipients and thread id of that
        // moment, and is kept for all later reloads.
        if (adapter == null)
        {
            adapter = new MessageAdapter(this, null, 0, handler, recipients, threadId);
            messageList.setAdapter(adapter);
        }
        adapter.changeCursor(cursor);
        // Runs after the cursor change, so it sees the new count and can scroll to the newest row.
        listUpdater.update();
    }

    /**
     * After the recipients changed: the composer learns whether they force MMS, the send button
     * picks their network, the title shows them.
     */
    public void refreshRecipients()
    {
        composer.setRecipients(recipients);
        sendModeController.refresh();
        updateActionBar();
    }

    /**
     * After the composer was replaced (draft loaded, message sent): the fields and the send button
     * follow it.
     */
    public void refreshComposer()
    {
        composer.setRecipients(recipients);
        // Every composer put in place starts with MMS allowed in the field.
        messageField.setCanSendMms(true);
        sendModeController.updateEnabled();
        titleUpdater.scheduleUpdate();
        // From here on, leaving may save or drop the draft; before the first call, saveDraft does
        // nothing.
        draftLoaded = true;
    }

    /**
     * Titles the screen with the recipients' names, or "New message".
     */
    public void updateActionBar()
    {
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(hasRecipients() ? recipients.joinedNames()
                    : getString(ResourceIds.StringIds.new_message));
        }
    }

    public void registerTask(ActivityTask task)
    {
        reattachTasks.addTask(task);
    }

    // ------------------------------------------------------------------------------- sending

    /**
     * Sends what is in the fields to the recipients. A new message first gets its thread, and the
     * screen turns into that conversation.
     */
    final void send()
    {
        if (isNewMessage())
        {
            // A new message takes its recipients from the field as it reads now, not from the last
            // parse.
            recipients = RecipientAutoCompleteAdapter.parseRecipients(recipientsField.getText(), true);
        }
        if (!hasRecipients())
        {
            Util.showToast(this, ResourceIds.StringIds.you_must_enter_at_least_one_valid_phone_number);
            return;
        }
        // Taken before threadId is set below. Afterwards isNewMessage is false, and the screen
        // could no longer tell that it must switch to the conversation view.
        boolean newThread = isNewMessage();
        if (newThread)
        {
            // The numbers get their thread id here, so both the MMS and the SMS path below have a
            // real thread to send into.
            threadId = SmsMessages.getThreadId(recipients.getNumbers(), getContentResolver());
        }
        composer.setRecipients(recipients);
        // The composer gets the final recipients before it is asked whether this is MMS, since the
        // recipients take part in that answer.
        if (composer.isMms())
        {
            composer.setStyledBody(messageField.getText());
            composer.sendMms(recipients, threadId);
        }
        else
        {
            // The text is queued on the worker thread with the network chosen on the send button.
            // The draft is dropped so it does not come back when the thread is next opened.
            queryHandler.queueSms(threadId, recipients.getNumbers(), messageField.getMessageText(),
                    sendModeController.getSelectedNetwork());
            composer.discardDraft();
        }

        // The next message starts empty, with a composer of its own.
        composer = MessageComposer.create(this, messageField);
        messageField.clearText();
        subjectField.setText("");
        subjectField.setVisible(false);
        // Also sets draftLoaded, so a later leave saves or drops the draft of the now empty fields
        // as usual.
        refreshComposer();
        // Only a first message changes the screen: the recipients field gives way to the list, the
        // title shows the recipients, and the new thread's messages are read.
        if (newThread)
        {
            views.updateVisibility();
            updateActionBar();
            reloadMessages();
        }
        if (ChompPrefs.isHideKeyboardAfterMessageSent(this))
        {
            Util.hideKeyboard(this, messageField.getWindowToken());
        }
    }

    /** The send button was pressed and no delay applies: send now. */
    @Override
    public void onCancel()
    {
        send();
    }

    /** The send button was pressed and sending is delayed: the bar runs the delay. */
    @Override
    public void onTimeChanged(long delay)
    {
        delayedSendingBar.setDelayFinishedListener(this);
        delayedSendingBar.setDelay(delay);
    }

    /** The send button was pressed again during the delay: nothing is sent. */
    @Override
    public void onDelayStopped()
    {
        delayedSendingBar.finishDelayed();
    }

    @Override
    public void delayFinished(View view)
    {
        // The button leaves its delaying state before the send, so it is ready for the next
        // message.
        sendModeController.button.reset();
        send();
    }

    @Override
    public boolean shouldHandleAction()
    {
        // The editor action is taken only when the send button is enabled, that is, when
        // updateEnabled found something to send and someone to send it to.
        return sendModeController.button.isEnabled();
    }

    /** Enter sends (when the settings say so): as if the send button were pressed. */
    @Override
    public void onDone()
    {
        sendButton.performClick();
    }

    @Override
    public void onDraftChanged()
    {
        titleUpdater.scheduleUpdate();
    }

    // ------------------------------------------------------------------------------- fields

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Each field keeps its own Editable, so identity is enough to tell which one changed.
        if (s == recipientsField.getText())
        {
            // An existing thread's recipients are fixed, so typing in this field only matters for
            // a new message.
            if (isNewMessage())
            {
                recipients = RecipientAutoCompleteAdapter.parseRecipients(recipientsField.getText(), true);
                refreshRecipients();
            }
        }
        else if (s == subjectField.getText())
        {
            composer.setText(s);
        }
        else
        {
            // Each change to the message text refreshes the composer's body, the send button's
            // enabled state and the counter.
            composer.setStyledBody(messageField.getText());
            sendModeController.updateEnabled();
            titleUpdater.scheduleUpdate();
        }
    }

    // ------------------------------------------------------------------------------- panels

    /** The plus panel button: opens the plus panel (smileys, tools) in place of the keyboard. */
    public void onPrimaryActionClicked()
    {
        // The button toggles: a second press closes the open panel.
        if (plusPanelDialog != null)
        {
            plusPanelDialog.dismiss();
        }
        else if (!dialogShowing)
        {
            Util.hideKeyboard(this, messageField.getWindowToken());
            // Opening is posted to the main handler, so it runs on a later turn of the loop, after
            // this click has been handled.
            handler.post(new ConversationPlusPanelOpener(this));
        }
    }

    /** The add button of a new message: picks recipients from the contacts. */
    public void onSecondaryActionClicked()
    {
        RecipientList current = RecipientAutoCompleteAdapter.parseRecipients(recipientsField.getText(), true);
        // The picker is given what is typed so far. Its answer comes back in onActivityResult
        // under PICK_RECIPIENTS and replaces the field's text.
        startActivityForResult(PickContactsActivity.createIntent(this, current), PICK_RECIPIENTS);
    }

    /**
     * Offers what can be attached (pictures, camera, videos, audio, ...); from the plus panel the
     * pictures are left out, the panel has its own.
     */
    public void showAttachOptions(boolean excludePictures)
    {
        // Kept in a field because onClick looks the chosen row up by its index in this list.
        attachItems = new AttachMenuItems(this, excludePictures);
        new AlertDialog.Builder(this)
                .setTitle(ResourceIds.StringIds.attach)
                .setAdapter(attachItems, this)
                .show();
    }

    /** An item of the attach dialog was picked. */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((AttachMenuItems.AttachItem)attachItems.getItem(which)).attach(this,
                ChompPrefs.getMmsMessageSizeLimitBytes(this));
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible)
    {
        if (visible && plusPanelDialog != null)
        {
            plusPanelDialog.dismiss();
        }
    }

    /** A swipe to the right: back, as the back key. */
    @Override
    public void onGestureEnded()
    {
        handleBackKey();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what == SHOW_PROGRESS)
        {
            setProgressVisible(this, true);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result, before the result code is checked, so the field can take back
        // the contacts of its own request.
        messageField.insertRecipients(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case PICK_RECIPIENTS:
                if (data != null)
                {
                    // Setting the text runs afterTextChanged, which parses it again into
                    // recipients for a new message.
                    RecipientList picked = new RecipientList(data.getParcelableArrayListExtra("recipientsList"));
                    recipientsField.setText(RecipientAutoCompleteAdapter.toText(picked));
                    messageField.requestFocus();
                }
                break;
            case 202: // pictures from the gallery
            case 203: // a photo just taken
                // The draft is saved before the media task starts, and the task is given the
                // composer's current draft and text. The task is handed to reattachTasks through
                // registerTask.
                composer.saveDraft(threadId, messageField.getMessageText(), recipients);
                registerTask((ActivityTask)new AttachMediaTask(this).execute(new AttachMediaTask.AttachRequest[] {
                        new AttachMediaTask.AttachRequest(data, recipients, threadId, composer.draft, composer.text)}));
                break;
            case 204: // a video
            case 205: // a video just taken
                if (data != null && data.getData() != null)
                {
                    composer.attachVideo(data.getData());
                }
                break;
            case 206: // a sound
                // data may be null on this path; only a picked ringtone Uri is attached.
                Uri sound = data == null ? null : (Uri)data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (sound != null)
                {
                    composer.attachAudio(sound);
                }
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------------------- menus

    /** A long-press on a message: what can be done with it. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // The pressed row's cursor is found from the position in the menu info. A row the adapter
        // cannot turn into a message gets no menu at all.
        Cursor cursor = (Cursor)messageList.getItemAtPosition(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
        MessageItem item = adapter.getMessageItem(cursor);
        if (item == null)
        {
            return;
        }
        menu.add(Menu.NONE, MENU_FORWARD, 1, ResourceIds.StringIds.forward);
        // Copying and saving as a template need text, so a message with an empty body offers
        // neither.
        if (!TextUtils.isEmpty(item.body))
        {
            menu.add(Menu.NONE, MENU_COPY, 2, ResourceIds.StringIds.copy_message_text);
            menu.add(Menu.NONE, MENU_ADD_TO_TEMPLATES, 3, ResourceIds.StringIds.add_to_templates);
        }
        // Only the action that applies is offered: unlock for a locked message, lock otherwise.
        boolean locked = adapter.isLocked(cursor);
        menu.add(Menu.NONE, locked ? MENU_UNLOCK : MENU_LOCK, 4,
                locked ? ResourceIds.StringIds.unlock_message : ResourceIds.StringIds.lock_message);
        menu.add(Menu.NONE, MENU_DELETE, 5, ResourceIds.StringIds.delete_message);
        menu.add(Menu.NONE, MENU_DETAILS, 6, ResourceIds.StringIds.view_message_details_menu_item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        Cursor cursor = (Cursor)messageList.getItemAtPosition(((AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo()).position);
        MessageItem item = adapter.getMessageItem(cursor);
        switch (menuItem.getItemId())
        {
            case MENU_FORWARD:
                // An MMS is copied, parts and all, into the draft of a new message.
                Intent forward = item.isMms() ? MmsUtils.createForwardIntent(this, item.uri, null, -1)
                        : SmsMessages.createForwardIntent(this, item.body);
                if (forward != null)
                {
                    startActivity(forward);
                }
                return true;
            case MENU_COPY:
                ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setText(item.body);
                return true;
            case MENU_ADD_TO_TEMPLATES:
                Templates.addTemplate(this, item.body);
                return true;
            case MENU_LOCK:
            case MENU_UNLOCK:
                SmsService.setLocked(this, item.uri, menuItem.getItemId() == MENU_LOCK);
                return true;
            case MENU_DELETE:
                // Copied into a final local for the listener, which runs later, only when the user
                // confirms.
                final Uri messageUri = item.uri;
                com.p1.tornenix.views.Message.showConfirmDeleteDialog(this, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DeleteService.deleteMessage(Conversation.this, messageUri);
                    }
                }, adapter.isLocked(cursor));
                return true;
            case MENU_DETAILS:
                MessageDetails details = (MessageDetails)getLayoutInflater().inflate(ResourceIds.LayoutResources.message_details, null);
                if (item.isMms())
                {
                    MessageDetailsBuilder.addMmsDetails(details, this, cursor, item);
                }
                else
                {
                    MessageDetailsBuilder.addSmsDetails(details, this, cursor, item, adapter);
                }
                new AlertDialog.Builder(this)
                        .setTitle(ResourceIds.StringIds.view_message_details_menu_item)
                        .setView(details)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    /** The screen's menu: what the message field's own menu offered before Honeycomb. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(Menu.NONE, MENU_ADD_SUBJECT, 1, ResourceIds.StringIds.add_subject);
        menu.add(Menu.NONE, MENU_ATTACH, 2, ResourceIds.StringIds.attach);
        menu.add(Menu.NONE, MENU_INSERT_TEMPLATE, 3, ResourceIds.StringIds.insert_template);
        menu.add(Menu.NONE, MENU_INSERT_CONTACT, 4, ResourceIds.StringIds.insert_contact);
        menu.add(Menu.NONE, MENU_CALL, 5, ResourceIds.StringIds.call);
        menu.add(Menu.NONE, MENU_CONTACT_DETAILS, 6, ResourceIds.StringIds.conversation_options_contact_details);
        return super.onCreateOptionsMenu(menu);
    }

    /** Calling and the contact need someone to call or show. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Both items act on a recipient, so without one they are hidden. When either is chosen,
        // recipients therefore holds at least one entry.
        menu.findItem(MENU_CALL).setVisible(hasRecipients());
        menu.findItem(MENU_CONTACT_DETAILS).setVisible(hasRecipients());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case MENU_ADD_SUBJECT:
                subjectField.setVisible(true);
                subjectField.requestFocus();
                return true;
            case MENU_ATTACH:
                showAttachOptions(false);
                return true;
            case MENU_INSERT_TEMPLATE:
                messageField.showTemplatesDialog();
                return true;
            case MENU_INSERT_CONTACT:
                // MessageField.insertRecipients takes the picked contacts back (request 601).
                startActivityForResult(PickContactsActivity.createIntent(this, new RecipientList()), 601);
                return true;
            case MENU_CALL:
                // A group first asks whom to call.
                if (recipients.size() == 1)
                {
                    CallDialer.placeCall(callPermission, this, recipients.get(0).numberOrName());
                }
                else
                {
                    RecipientCallDialog.show(this, recipients, threadId);
                }
                return true;
            case MENU_CONTACT_DETAILS:
                // One recipient opens that contact directly; several open a dialog to choose from.
                if (recipients.size() == 1)
                {
                    startActivity(RecipientContactIntent.getContactIntent(this, recipients.get(0)));
                }
                else
                {
                    ContactDetailsDialog.show(this, recipients, threadId);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    // ------------------------------------------------------------------------------- leaving

    @Override
    public void onBackPressed()
    {
        handleBackKey();
    }

    /**
     * Back: closes the plus panel if open; a new message with text but no recipients cannot be
     * kept, so the user may discard it; otherwise leaves, to the list when the settings say so.
     */
    public void handleBackKey()
    {
        // Checked in order: an open panel is closed first, and only then is leaving considered.
        if (plusPanelDialog != null)
        {
            plusPanelDialog.dismiss();
        }
        else if (isNewMessage() && !messageField.isEmpty()
                && RecipientAutoCompleteAdapter.parseRecipients(recipientsField.getText(), true).isEmpty())
        {
            new AlertDialog.Builder(this)
                    .setMessage(ResourceIds.StringIds.cannot_save_message)
                    .setPositiveButton(ResourceIds.StringIds.discard, new ConversationDiscardListener(this))
                    .setNegativeButton(ResourceIds.StringIds.cancel, null)
                    .show();
        }
        else if (ChompPrefs.isBackToList(this))
        {
            returnToConversationList();
        }
        else
        {
            finish();
        }
    }

    /**
     * Leaves for the conversation list (saving the draft on the way, as any leaving does).
     */
    public void returnToConversationList()
    {
        startActivity(ConversationList.createGoToTopIntent(this));
        finish();
    }

    /**
     * Drops the message being written and its draft, and leaves.
     */
    public void discardMessage()
    {
        messageField.clearText();
        subjectField.setText("");
        composer.discardDraft();
        // Cleared so the saveDraft in onPause, which follows finish, returns at once and keeps
        // nothing.
        draftLoaded = false;
        finish();
    }

    /**
     * Keeps what is written as the thread's draft, or drops the draft when nothing is written.
     */
    private void saveDraft()
    {
        // Before the draft is loaded the fields do not hold it yet, so saving now could overwrite
        // the stored draft with less.
        if (!draftLoaded)
        {
            return;
        }
        // Empty text with no MMS content leaves nothing to keep. An existing draft is dropped;
        // otherwise nothing is done.
        if (messageField.isEmpty() && !composer.isMms())
        {
            if (composer.draft != null)
            {
                composer.discardDraft();
            }
            return;
        }
        // A new message's draft keeps whatever recipients the field holds, even none.
        RecipientList draftRecipients = isNewMessage()
                ? RecipientAutoCompleteAdapter.parseRecipients(recipientsField.getText(), true) : recipients;
        composer.setStyledBody(messageField.getText());
        composer.saveDraft(threadId, messageField.getMessageText(), draftRecipients);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        // The flag is cleared first, so the thread is marked read once for each arrival of unread
        // messages rather than on every resume.
        if (markReadPending && isExistingConversation())
        {
            markReadPending = false;
            SmsService.markThreadRead(this, threadId);
        }
    }

    @Override
    protected void onPause()
    {
        resumed = false;
        // A delayed send still running is sent now rather than left behind.
        if (sendModeController.button.getState() == 1)
        {
            delayedSendingBar.finishDelayed();
            sendModeController.button.reset();
            send();
        }
        saveDraft();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Hidden first, so no dialog is left over a destroyed window.
        setProgressVisible(this, false);
        if (plusPanelDialog != null)
        {
            plusPanelDialog.dismiss();
        }
        getContentResolver().unregisterContentObserver(messagesObserver);
        // The pending messages query is cancelled before the worker is told to stop after its
        // queued work. The adapter lets go of its cursor last.
        queryHandler.cancelOperation(MESSAGES_QUERY);
        // Texts already handed to the worker are still queued before it stops.
        queryHandler.quit();
        // No adapter exists if no query ever returned.
        if (adapter != null)
        {
            adapter.changeCursor(null);
            adapter.close();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------------------- parts

    /**
     * The send button's network and enabled state: the network is the one chosen for the
     * recipient; sending is possible when there is something to send to someone.
     */
    public final class SendModeController
    {
        final SendModeButton button;

        SendModeController(SendModeButton button)
        {
            this.button = button;
        }

        public void refresh()
        {
            // The network follows the first recipient's number, or a null number when there is no
            // recipient.
            String number = hasRecipients() ? recipients.get(0).number : null;
            button.selectNetwork(ChompPrefs.getSmsSendMethodForNumber(Conversation.this, number));
            updateEnabled();
        }

        void updateEnabled()
        {
            // Example: a message field holding only spaces, with no spans in the composer, counts
            // as empty, so the button stays disabled.
            boolean hasContent = messageField.getMessageText().trim().length() > 0 || composer.hasSpans();
            // A new message needs only non-blank text in the recipients field here; send parses it
            // and refuses when no valid number results.
            boolean hasTarget = isExistingConversation() || recipientsField.getText().toString().trim().length() > 0;
            button.setEnabled(hasContent && hasTarget);
        }

        String getSelectedNetwork()
        {
            return button.getSelectedNetwork();
        }
    }

    /**
     * Keeps the newest message in sight: when the list grows it moves to its last row.
     */
    public final class ListUpdater
    {
        /**
         * Row count at the last update.
         */
        private int shownCount;

        public void update()
        {
            int count = adapter == null ? 0 : adapter.getCount();
            // Example: with 10 rows shown and 12 loaded, the list scrolls to row 11. If a delete
            // leaves 9, it stays where it is and 9 becomes the new mark. The first load counts up
            // from 0, so it always scrolls to the end.
            if (count > shownCount)
            {
                messageList.setSelection(count - 1);
            }
            shownCount = count;
        }
    }

    /**
     * Reloads the messages when the SMS/MMS store changes.
     */
    static final class MessagesObserver extends ContentObserver
    {
        private final Conversation conversation;

        MessagesObserver(Conversation conversation)
        {
            // Built on the activity's main handler, so onChange and the reload it starts run on
            // the main thread.
            super(conversation.handler);
            this.conversation = conversation;
        }

        @Override
        public void onChange(boolean selfChange)
        {
            conversation.reloadMessages();
        }
    }

    /**
     * Adds what the opening intent brought to the message once the draft is in the field, so it
     * adds to the draft instead of being replaced by it.
     */
    static final class IntentContent implements Runnable
    {
        private final Conversation conversation;
        private final CharSequence text;
        private final List<Uri> streams;
        private final String type;

        IntentContent(Conversation conversation, CharSequence text, List<Uri> streams, String type)
        {
            this.conversation = conversation;
            this.text = text;
            this.streams = streams;
            this.type = type;
        }

        @Override
        public void run()
        {
            Conversation c = conversation;
            // Cleared first, so the content is added only once.
            c.pendingRunnable = null;
            if (text != null)
            {
                // Appended, not set, so the shared text follows the draft's text.
                c.messageField.appendText(text);
            }
            if (c.pendingUri != null)
            {
                // The single shared item, like each of several, is attached with the intent's one
                // MIME type.
                c.composer.attachMedia(c.pendingUri, type, c.recipients, c.threadId);
            }
            if (streams != null)
            {
                for (Uri uri : streams)
                {
                    c.composer.attachMedia(uri, type, c.recipients, c.threadId);
                }
            }
        }
    }

    /**
     * Reads the thread's messages, and runs the screen's background work (loading the draft,
     * queueing texts) in order on a thread of its own.
     */
    static final class ConversationQueryHandler extends AsyncContentQueryHandler
    {
        final Conversation conversation;
        final HandlerThread thread;
        private final Handler worker;

        ConversationQueryHandler(Conversation conversation)
        {
            super(conversation.getContentResolver());
            this.conversation = conversation;
            // One background thread carries all of the screen's work, so tasks run one at a time
            // in the order posted.
            thread = new HandlerThread("conversation", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            worker = new Handler(thread.getLooper());
        }

        void runInBackground(Runnable work)
        {
            worker.post(work);
        }

        /**
         * Queues the text to each number through the SMS sender; a thread id of -1 is looked up
         * from the numbers first.
         */
        void queueSms(long threadId, Set<String> numbers, String text, String sendMethod)
        {
            // Posted after the draft load, so texts are queued in the order sent and never before
            // the draft is read.
            worker.post(new ConversationTextQueuer(this, threadId, numbers, text, sendMethod, null));
        }

        /**
         * Stops the worker thread once the work already queued is done.
         */
        void quit()
        {
            // The stopper is posted like any other work, so everything posted before it still runs
            // first.
            worker.post(new ConversationWorkerStopper(this));
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            // Hands the cursor to the activity, which closes it itself if the screen is already
            // gone.
            conversation.onMessagesLoaded(cursor);
        }
    }
}
