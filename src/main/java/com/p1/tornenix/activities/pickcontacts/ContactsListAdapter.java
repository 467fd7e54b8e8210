/*
 * Binds contact rows from the contacts accessor's row cursor to the pick-contacts row layout, and
 * checks each row whose contact id is in the shared RecipientList. Typing in a search field
 * reaches afterTextChanged, which runs the adapter's filter. The filter calls
 * runQueryOnBackgroundThread, which queries the matching contacts (starred only if requested) and
 * points the alphabet indexer at the new cursor, so the section methods follow the current result.
 * Recipient list changes arrive through update and trigger a rebind. The owning fragment must
 * remove this observer when it is destroyed.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.tornenix.ContactsAccessor;
import com.tornenix.ResourceIds;
import com.tornenix.util.BindingCursorAdapter;
import com.tornenix.util.RecipientList;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.Observable;
import java.util.Observer;

/**
 * Adapts the cursor of ContactsAccessor.ContactRowReader to the typical contacts layout used
 * for PickContact UIs.
 */
public final class ContactsListAdapter extends BindingCursorAdapter
                                       implements TextWatcher, SectionIndexer, Observer
{
    private final ContactsAccessor contactsAccessor;
    /**
     * Shared with ContactsListFragment, which adds and removes recipients on row clicks; bindView
     * reads it for every checkbox.
     */
    RecipientList recipients;
    SelectionListener selectionListener;
    private SectionIndexer sectionIndexer;
    private boolean starredOnly;
    /**
     * ContactsListFragment also uses this reader to get the id, label and number of a clicked row.
     */
    final ContactsAccessor.ContactRowReader contactReader;

    public ContactsListAdapter(Context context, RecipientList recipients, boolean starredOnly, SelectionListener listener) {
        super(context, ResourceIds.LayoutResources.conversation_pickcontacts_contactslistfragment_row, 0);
        this.recipients = recipients;
        this.starredOnly = starredOnly;
        // This registration keeps the adapter reachable from the recipient list until
        // ContactsListFragment.onDestroy removes it.
        recipients.changeNotifier.addObserver(this);
        contactsAccessor = Util.getTorneNix(context).contactsAccessor;
        this.contactReader = contactsAccessor.getRowReader();
        // The indexer starts without a cursor and gets one from each query in
        // runQueryOnBackgroundThread; its sections are the space, the ten digits and A to Z.
        sectionIndexer = new AlphabetIndexer(null, contactReader.getColumnCount(), " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        this.selectionListener = listener;
    }

    @Override
    public final void bindView(Object viewHolderObject, Context context, Cursor cursor) {
        ContactsListRowLayout viewHolder = (ContactsListRowLayout) viewHolderObject;
        long contactId = contactReader.readRowId(cursor);
        // The checked state is read from the recipient list on every bind, not kept in the
        // recycled view, so a reused row shows the state of its current contact.
        boolean checked = (recipients.containsContactId(contactId));
        viewHolder.checkBox.setChecked(checked);
        viewHolder.displayNameView.setText(contactReader.readLabel(cursor));
        viewHolder.typeLabelView.setText(contactReader.readDisplayName(cursor));
        viewHolder.numberView.setText(contactReader.readNumber(cursor));
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence filter) {
        // The filter text goes to TextHelper.firstNonEmpty with "" as the fallback value, so the
        // initial filter(null) call from the fragments does not pass null straight to the query.
        Cursor c = contactsAccessor.queryFilter(TextHelper.firstNonEmpty(filter, ""), starredOnly);
        ((AlphabetIndexer) sectionIndexer).setCursor(c);
        return c;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Each edit restarts the filter with the full current text; the platform filter runs
        // runQueryOnBackgroundThread off the UI thread and then swaps in the new cursor.
        getFilter().filter(s);
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Any recipient change rebinds the visible rows, which refreshes their checkboxes.
        notifyDataSetChanged();
    }

    @Override
    public final Object[] getSections() {
        // The section methods delegate to the alphabet indexer, which supplies the labels for the
        // list's fast scrolling.
        return sectionIndexer.getSections();
    }

    @Override
    public final int getPositionForSection(int section) {
        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public final int getSectionForPosition(int position) {
        return sectionIndexer.getSectionForPosition(position);
    }
}
