/*
 * Binds contact group rows to the groups row layout. Each row shows the group name, a pluralized
 * count line and a checkbox that is checked when the group id is in selectedIds.
 * GroupsListFragment shares that list and toggles ids in it on clicks, so a rebind shows the
 * current selection. The query ignores the filter text and loads everything through queryAll.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.database.Cursor;

import com.tornenix.ContactsAccessor;
import com.tornenix.ResourceIds;
import com.tornenix.util.BindingCursorAdapter;
import com.tornenix.util.Util;

import java.util.List;

/**
 * Adapts the cursor of ContactsAccessor.ContactCursorReader to the groups layout used
 * for PickContact UIs.
 */
public final class GroupsListAdapter extends BindingCursorAdapter
{
    SelectionListener selectionListener;
    List<Long> selectedIds;
    ContactsAccessor.ContactCursorReader groupReader;
    private ContactsAccessor contactsAccessor;

    public GroupsListAdapter(Context context, ContactsAccessor.ContactCursorReader groupReader,
            List<Long> selectedIds, SelectionListener selectionListener)
    {
        super(context, ResourceIds.LayoutResources.conversation_pickcontacts_groupslistfragment_row, 0);
        this.groupReader = groupReader;
        this.contactsAccessor = Util.getTorneNix(context).contactsAccessor;
        this.selectedIds = selectedIds;
        this.selectionListener = selectionListener;
    }

    @Override
    public final void bindView(Object viewHolderObject, Context context, Cursor cursor) {
        GroupsListRowLayout viewHolder = (GroupsListRowLayout) viewHolderObject;
        long groupId = groupReader.readId(cursor);
        // Boxing the id lets contains compare it by value with the stored Long objects.
        boolean checked = (selectedIds.contains(Long.valueOf(groupId)));
        viewHolder.checkBox.setChecked(checked);
        viewHolder.nameView.setText(groupReader.readName(cursor));
        int contactsCount = groupReader.readType(cursor);
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        viewHolder.countView.setText(context.getResources().getQuantityString(
                ResourceIds.StringResources.conversation_pickcontact_contacts,
                contactsCount,
                contactsCount));
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence filter) {
        // The filter text is ignored, so every filter call reloads the full result.
        return contactsAccessor.queryAll();
    }
}
