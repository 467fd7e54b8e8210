/*
 * Builds the quick compose window and keeps its send button in step with its two fields. onCreate
 * wires the views, the recipients adapter and the button listeners, then fills the fields from the
 * intent's address and sms_body extras. A shared TextWatcher on both fields calls updateSendButton
 * after every edit, and that method parses the recipients field afresh through getRecipients.
 * Picking a suggestion, or arriving with an address, may pull down recent messages. send resolves
 * the thread, hands the text to TextQueueService and finishes. The editor dialog's open state
 * lives in editorDialogShowing and editorDialog, and only the dialog's dismiss listener clears it.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.R;
import com.tornenix.util.RecipientList;
import com.tornenix.util.SmsSegmentCounter;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.adapter.RecipientAutoCompleteAdapter;
import com.p1.tornenix.sms.SendingSoundPlayerService;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.TextQueueService;
import com.p1.tornenix.views.PlusPanelDialog;
import com.p1.tornenix.views.QuickComposeButtonPanel;
import com.p1.tornenix.views.QuickComposeContactsField;
import com.p1.tornenix.views.QuickComposeMessageField;
import com.p1.tornenix.views.RecentMessagesCurtain;
import com.p1.tornenix.views.pluspanel.PlusPanel;

import java.util.Set;

/**
 * The quick compose popup: a new message to contacts typed or picked in its recipients field,
 * sent without opening a conversation. Started from the persistent notification, a shortcut, or
 * quick reply's forward.
 */
public class QuickCompose extends FragmentActivity implements RecipientsSource {

    /**
     * The last conversation with the chosen recipients, pulled down from under the recipients.
     */
    public RecentMessagesCurtain recentMessagesCurtain;

    /** Set while the plus panel editor is open; cleared by its dismiss listener. */
    public boolean editorDialogShowing = false;

    /**
     * Non-null only from showEditorDialog until the dialog's dismiss listener runs.
     */
    private PlusPanelDialog editorDialog;
    private QuickComposeLayout layout;
    private QuickComposeContactsField contactsField;
    private QuickComposeMessageField messageField;
    private QuickComposeButtonPanel buttonPanel;
    private Button sendButton;
    private TextView characterCounter;
    /**
     * Created in onCreate and set as the recipients field's adapter; the favourites button reaches
     * its inner adapter directly.
     */
    private RecipientsAdapter recipientsAdapter;
    private SmsSegmentCounter segmentCounter;

    public static Intent createIntent(Context context) {
        return new Intent(context, QuickCompose.class);
    }

    /**
     * Opens with the text in the message field and, when given, the comma-separated recipients in
     * the recipients field.
     */
    public static Intent createMessageIntent(Context context, CharSequence text, String recipients) {
        Intent intent = createIntent(context);
        // A null text is stored as a null sms_body extra rather than converted to a string.
        intent.putExtra("sms_body", text != null ? text.toString() : null);
        intent.putExtra("address", recipients);
        return intent;
    }

    /**
     * The recipients field's adapter: the contacts matching the typed token, or the recent
     * contacts, from the RecipientAutoCompleteAdapter it hands on to.
     */
    public static final class RecipientsAdapter extends BaseAdapter implements Filterable {
        /**
         * Exposed so the favourites button can switch it to recent contacts; every adapter method
         * below hands straight on to it.
         */
        public final RecipientAutoCompleteAdapter autoCompleteAdapter;

        RecipientsAdapter(Context context) {
            autoCompleteAdapter = new RecipientAutoCompleteAdapter(context);
            // Forwards each change and invalidation of the inner adapter, so the field's drop-down
            // sees new results; without it this wrapper would never notify its own observers.
            autoCompleteAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return autoCompleteAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return autoCompleteAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return autoCompleteAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return autoCompleteAdapter.getView(position, convertView, parent);
        }

        @Override
        public Filter getFilter() {
            return autoCompleteAdapter.getFilter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar must be dropped before setContentView, because the platform rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_compose);

        layout = (QuickComposeLayout) findViewById(R.id.root);
        contactsField = (QuickComposeContactsField) findViewById(R.id.recipients_field);
        messageField = (QuickComposeMessageField) findViewById(R.id.message_field);
        buttonPanel = (QuickComposeButtonPanel) findViewById(R.id.buttonPanel);
        sendButton = (Button) findViewById(R.id.send_button);
        characterCounter = (TextView) findViewById(R.id.character_counter);
        segmentCounter = new SmsSegmentCounter(getApplicationContext());
        // The curtain's cursor is closed in onPause, and the curtain is released in onDestroy.
        recentMessagesCurtain = RecentMessagesCurtain.inflateInto(this, layout);

        buttonPanel.updateButtonVisibility();
        buttonPanel.updateButtonLabels();
        // The panel leaves the send button to the screen; composing always offers it.
        sendButton.setVisibility(View.VISIBLE);

        recipientsAdapter = new RecipientsAdapter(this);
        // With a comma tokenizer, each recipient between commas is completed on its own, and a
        // picked contact is followed by a comma.
        contactsField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        contactsField.setAdapter(recipientsAdapter);
        // Every picked contact re-checks recent messages for the whole recipient list so far.
        contactsField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRecentMessages();
            }
        });

        findViewById(R.id.favourites_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recent contacts come up in the drop down once they are loaded.
                contactsField.requestFocus();
                recipientsAdapter.autoCompleteAdapter.setShowRecents(true);
            }
        });

        // One watcher serves both fields, so any edit to the recipients or the message re-runs
        // updateSendButton.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        };
        contactsField.addTextChangedListener(watcher);
        messageField.addTextChangedListener(watcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.templates_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageField.showTemplatesDialog();
            }
        });
        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button toggles: a second press closes the open editor instead of opening
                // another one.
                if (editorDialogShowing) {
                    dismissEditorDialog();
                } else {
                    showEditorDialog();
                }
            }
        });

        String address = getIntent().getStringExtra("address");
        if (address != null) {
            contactsField.setRecipients(address, true);
        }
        // Clearing first leaves the field holding only the preset body, if any, followed by one
        // signature, with the cursor placed at the signature.
        messageField.clearText();
        messageField.appendText(getIntent().getStringExtra("sms_body"));
        messageField.insertSignature();
        messageField.placeCursorAtSignature();
        // With preset recipients, typing starts in the message field and recent messages are
        // offered at once.
        if (address != null) {
            messageField.requestFocus();
            showRecentMessages();
        }
        // Called directly because with no address and no preset text no watcher may have fired,
        // which would leave the button's first state unset.
        updateSendButton();
    }

    @Override
    protected void onPause() {
        // The curtain's cursor is not kept open while the window is paused.
        recentMessagesCurtain.closeCursor();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden before the curtain is released.
        recentMessagesCurtain.hidePopup();
        recentMessagesCurtain.release();
        super.onDestroy();
    }

    /**
     * Only asks the dialog to close; its dismiss listener clears the state.
     */
    public void dismissEditorDialog() {
        // The flag alone is not enough: editorDialog may be null or no longer showing, so all
        // three are checked.
        if (editorDialogShowing && editorDialog != null && editorDialog.isShowing()) {
            editorDialog.dismiss();
        }
    }

    private void showEditorDialog() {
        // The dialog edits messageField and is placed using the bottom edge of the whole layout on
        // screen.
        editorDialog = new PlusPanelDialog(this, messageField, layout, getWindow(), ViewUtils.getBottomOnScreen(layout));
        editorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editorDialog = null;
                editorDialogShowing = false;
                PlusPanel.setFullHeight(getWindow());
            }
        });
        editorDialog.show();
        // The flag is set after show and cleared only by the dismiss listener above.
        editorDialogShowing = true;
    }

    @Override
    public RecipientList getRecipients() {
        // Parsed afresh from the field text on every call, so the send button and send always see
        // the current field.
        return RecipientAutoCompleteAdapter.parseRecipients(contactsField.getText(), true);
    }

    /**
     * Sending needs at least one valid recipient and some text.
     */
    private void updateSendButton() {
        // For example, one valid recipient with an empty message gives a disabled button, and so
        // does text with no parsable recipient.
        sendButton.setEnabled(!getRecipients().isEmpty() && !messageField.isEmpty());
        String segments = segmentCounter.formatSegments(messageField.getMessageText());
        // A null segment string leaves the previous counter text in place.
        if (segments != null) {
            characterCounter.setText(segments);
        }
    }

    /**
     * With the chosen recipients' conversation already holding messages, its latest messages can
     * be pulled down under the recipients.
     */
    private void showRecentMessages() {
        // Nothing happens unless the pull-down preference is on.
        if (ChompPrefs.isQuickReplyRecentMessagesPullDown(this)) {
            long threadId = SmsMessages.getExistingThreadId(getRecipients().getNumbers(), getContentResolver());
            // -1 from getExistingThreadId means no matching thread, and then no popup is shown.
            if (threadId != -1) {
                RecentMessagesCurtain.showPopupFor(findViewById(R.id.quick_compose_content), recentMessagesCurtain);
                recentMessagesCurtain.loadThread(threadId);
            }
        }
    }

    /**
     * Queues the text for the recipients on the thread they share, and closes.
     */
    private void send() {
        Set<String> numbers = getRecipients().getNumbers();
        String text = messageField.getMessageText();
        // The button's rule is checked again here; with no numbers or empty text the window stays
        // open and nothing is queued.
        if (numbers.isEmpty() || text.length() == 0) {
            return;
        }
        // Unlike showRecentMessages, this uses getThreadId, whose result is handed straight to
        // TextQueueService.
        long threadId = SmsMessages.getThreadId(numbers, getContentResolver());
        // The sending sound service starts only when the progress sending indicator is chosen.
        if (ChompPrefs.isSendingIndicatorProgress(this)) {
            SendingSoundPlayerService.start(this);
        }
        TextQueueService.queueText(this, numbers, text, threadId);
        // The window closes right after queuing and does not wait for the message to be sent.
        finish();
    }
}
