/*
 * Each edit of searchText reaches afterTextChanged, which trims the text and calls search. search
 * cancels the pending query, then either clears the list or starts a LIKE query through
 * SearchQueryHandler. The cursor comes back to onResultsLoaded and into ResultsAdapter, which
 * marks the searched text that search stored in each row. A tap reads the thread id of its row
 * from the same cursor.
 */
package com.p1.tornenix.activities.search;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.views.ConversationRow;
import com.tornenix.util.AsyncContentQueryHandler;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.RecipientList;

import java.util.Collections;

/**
 * Searches the text of the SMS messages as the user types and lists the messages that contain it,
 * newest first. Tapping one opens its conversation.
 */
public class SearchMessagesActivity extends BaseFragmentActivity
        implements ThemeManager.ThemeListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Only the SMS table is searched; MMS text is not part of these results.
     */
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * CursorAdapter needs the _id column, so it stays first; the indexes below follow this order.
     */
    private static final String[] PROJECTION = { "_id", "thread_id", "address", "body", "date" };
    private static final int COLUMN_THREAD_ID = 1;
    private static final int COLUMN_ADDRESS = 2;
    private static final int COLUMN_BODY = 3;
    private static final int COLUMN_DATE = 4;

    /**
     * AsyncContentQueryHandler runs only this token's queries itself.
     */
    private static final int SEARCH_QUERY = 1;

    private EditText searchText;
    private ResultsAdapter adapter;
    private SearchQueryHandler queryHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated views take it.
        ThemeManager.instance.applyTheme(this);
        getAppResources().setThemeColor(ThemeManager.instance.actionBarColor);
        setContentView(ResourceIds.LayoutResources.search_messages);
        ThemeManager.instance.applyActionBarStyle(this);
        // Registered to hear theme changes, which onThemeChanged passes on to applyThemeChange.
        ThemeManager.instance.addListener(this);

        adapter = new ResultsAdapter(this);
        ListView results = (ListView) findViewById(ResourceIds.Id.search_results);
        results.setAdapter(adapter);
        results.setOnItemClickListener(this);

        queryHandler = new SearchQueryHandler(this);
        searchText = (EditText) findViewById(ResourceIds.Id.search_text);
        // The watcher is added last, after the adapter and query handler exist, since its first
        // callback already searches.
        searchText.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removed first so a late edit cannot start a search during teardown.
        searchText.removeTextChangedListener(this);
        queryHandler.cancelOperation(SEARCH_QUERY);
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public final void onThemeChanged() {
        applyThemeChange();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming turns "  hi " into "hi", and whitespace alone into "", which clears the list.
        search(s.toString().trim());
    }

    /**
     * Starts a query for the messages whose body contains text; a query still running is dropped.
     * Empty text empties the list.
     */
    private void search(String text) {
        // The cancel comes before the empty check, so clearing the box also drops a pending search
        // whose result could refill the list.
        queryHandler.cancelOperation(SEARCH_QUERY);
        if (text.length() == 0) {
            adapter.changeCursor(null);
            return;
        }
        // Stored before the query so rows bound from its result mark this text.
        adapter.searched = text;
        // The text goes in as a bound argument wrapped in %, so "cat" becomes "%cat%" and matches
        // any body that contains it.
        queryHandler.startQuery(SEARCH_QUERY, null, SMS_URI, PROJECTION, "body LIKE ?",
                new String[] { "%" + text + "%" }, "date DESC");
    }

    void onResultsLoaded(Cursor cursor) {
        // A result that arrives while the screen closes is closed here rather than shown.
        if (isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        adapter.changeCursor(cursor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = adapter.getCursor();
        // The list position matches the cursor row. moveToPosition fails for a position outside
        // the cursor, and the tap is then ignored.
        if (cursor != null && cursor.moveToPosition(position)) {
            startActivity(Conversation.createThreadIntent(this, cursor.getLong(COLUMN_THREAD_ID)));
        }
    }

    /**
     * One message a row, in the conversation list's row: the contact's name (or the address), the
     * date and the message with the searched words marked.
     */
    private static final class ResultsAdapter extends CursorAdapter {
        String searched;

        ResultsAdapter(Context context) {
            // Starts with no cursor and flags 0, so it never requeries by itself; rows change only
            // through changeCursor.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.conversation_row, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ConversationRow row = (ConversationRow) view;
            // Results never show the unread mark.
            row.unreadMarker.setVisibility(View.GONE);
            // The message's address is wrapped in a one-element list so the row's name label can
            // show it like a recipient list.
            row.updateNameLabel(RecipientList.fromCollection(Collections.singletonList(cursor.getString(COLUMN_ADDRESS)), context));
            row.subjectLabel.setTextMarking(cursor.getString(COLUMN_BODY), searched);
            row.dateLabel.setText(DateFormatter.formatRelative(row.getDateForTime(cursor.getLong(COLUMN_DATE)), context));
        }
    }

    /**
     * Every completion goes to onResultsLoaded; only SEARCH_QUERY is ever started.
     */
    private static final class SearchQueryHandler extends AsyncContentQueryHandler {
        private final SearchMessagesActivity activity;

        SearchQueryHandler(SearchMessagesActivity activity) {
            super(activity.getContentResolver());
            this.activity = activity;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            activity.onResultsLoaded(cursor);
        }
    }
}
