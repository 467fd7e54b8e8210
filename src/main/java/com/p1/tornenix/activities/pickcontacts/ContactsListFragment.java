/*
 * Hosts one pick-contacts list page, configured by three boolean arguments set in newInstance:
 * starred only, fast scroll and an optional search header. onActivityCreated builds a
 * ContactsListAdapter over the activity's RecipientList, inserts the search field as a list header
 * wired to the adapter's text watcher when asked, and starts the first query. Row clicks toggle
 * the clicked contact in that shared list and tell the activity through SelectionListener. The
 * fragment observes PickContactsActivity so it can hide the keyboard, and onDestroy detaches the
 * adapter from the recipient list's notifier.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tornenix.ResourceIds;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the contacts, either all of them
 * or just what is starred.
 */
public final class ContactsListFragment extends ListFragment
                                  implements AdapterView.OnItemClickListener, Observer
{
    private ContactsListAdapter adapter;
    private EditText searchField;

    @Override
    public final void onDestroy() {
        if (adapter != null) {
            // Without this removal, the recipient list would keep notifying an adapter whose list
            // is gone; the null check covers the early return in onActivityCreated.
            adapter.recipients.changeNotifier.deleteObserver(adapter);
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup is skipped when the activity is finishing, which leaves adapter null.
        if (getActivity().isFinishing()) {
            return;
        }
        ((PickContactsActivity) getActivity()).addObserver(this);
        // Fast scrolling takes its section labels from the adapter's SectionIndexer methods.
        if (getArguments().getBoolean(Arguments.FAST_SCROLL)) {
            getListView().setFastScrollEnabled(true);
        }
        getListView().setOnItemClickListener(this);
        // The recipient list belongs to the activity, so all contacts pages check their rows
        // against the same selection.
        RecipientList recipients = ((PickContactsActivity) getActivity()).recipients;
        adapter = new ContactsListAdapter(getContext(), recipients,
                                          getArguments().getBoolean(Arguments.STARRED_ONLY),
                                          (SelectionListener)getActivity());
        // The header is added before setListAdapter is called, the order that older ListView
        // versions require for header views.
        if (hasSearchField()) {
            ListView listView = getListView();
            View header = ((LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(ResourceIds.LayoutResources.conversation_pickcontacts_contactslistfragment_searchfield, null);
            EditText field = (EditText) header.findViewById(ResourceIds.Id.search_field);
            // Typing in the field drives ContactsListAdapter.afterTextChanged, which filters the
            // list again.
            field.addTextChangedListener(adapter);
            listView.addHeaderView(header);
            searchField = field;
            ((PickContactsActivity) getActivity()).addObserver(this);
        }
        setListAdapter(adapter);
        adapter.getFilter().filter(null); // Reload the data.
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutResources.conversation_pickcontacts_contactslistfragment, container, false);
        return view;
    }

    private boolean hasSearchField() {
        // The value is read from the arguments bundle on each call, so onItemClick and update
        // agree with the header set up in onActivityCreated.
        return getArguments().getBoolean(Arguments.SEARCH_FIELD);
    }

    /**
     * Bundle keys that newInstance writes and the lifecycle methods read.
     */
    private static class Arguments
    {
        // if true, allow the user to use fast scrolling
        public static final String FAST_SCROLL = "FAST_SCROLL";
        // if true, only show favorites
        public static final String STARRED_ONLY = "STARRED_ONLY";
        // if true, show search field
        public static final String SEARCH_FIELD = "SEARCH_FIELD";
    }

    /**
     * The values go into the arguments bundle rather than fields, so the fragment manager restores
     * them when it recreates the fragment.
     */
    public static Fragment newInstance(boolean starredOnly, boolean fastScroll, boolean searchField) {
        Bundle args = new Bundle();
        args.putBoolean(Arguments.STARRED_ONLY, starredOnly);
        args.putBoolean(Arguments.FAST_SCROLL, fastScroll);
        args.putBoolean(Arguments.SEARCH_FIELD, searchField);
        ContactsListFragment fragment = new ContactsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the clicked contact. An existing recipient with the same contact id is removed;
        // otherwise a new Recipient is built from the row's id, label and number and added. The
        // checkbox is set directly so the row changes at once.
        ContactsListRowLayout row = (ContactsListRowLayout) view;
        // The search field header shifts the list positions by one.
        Cursor cursor = adapter.getCursorAt((hasSearchField() ? -1 : 0) + position);
        // Example: with the search header, a tap at list position 3 reads cursor row 2; without
        // it, the same tap reads row 3.
        long contactId = adapter.contactReader.readRowId(cursor);
        Recipient recipient = adapter.recipients.findByContactId(contactId);
        if (recipient != null) {
            row.checkBox.setChecked(false);
            adapter.recipients.remove(recipient);
        } else {
            Recipient newRecipient = new Recipient(contactId, adapter.contactReader.readLabel(cursor),
                    adapter.contactReader.readNumber(cursor));
            adapter.recipients.addRecipient(newRecipient);
            row.checkBox.setChecked(true);
        }
        // Runs after either branch, so the activity hears about both additions and removals.
        adapter.selectionListener.onSelectionChanged();
    }

    @Override
    public final void update(Observable observable, Object data) {
        // searchField is only assigned when the header exists, so this guard also keeps it from
        // being null on the next line.
        if (hasSearchField()) {
            // Hide the keyboard
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }
}
