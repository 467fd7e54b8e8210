/*
 * Shows the contact groups page of the picker and toggles a group's selection on click.
 * onActivityCreated takes the activity's groupIds list as the selection, builds a
 * GroupsListAdapter over the accessor's id reader and starts the first query. Clicks add or remove
 * the group id in that same list, set the checkbox directly and notify the activity through
 * SelectionListener. Because the selection lives in the activity, it outlives this fragment.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

import java.util.List;

/**
 * Shows the contact groups to pick from.
 */
public final class GroupsListFragment extends ListFragment
                                  implements AdapterView.OnItemClickListener
{
    private GroupsListAdapter adapter;
    private List<Long> selectedIds;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is set up when the activity is finishing, which leaves adapter null.
        if (getActivity().isFinishing()) {
            return;
        }
        getListView().setOnItemClickListener(this);
        if (getActivity() instanceof PickContactsActivity) {
            // The list reference is shared, not copied, so changes made on this page are what the
            // activity sees.
            selectedIds = ((PickContactsActivity) getActivity()).groupIds;
        }
        adapter = new GroupsListAdapter(getActivity(), Util.getTorneNix(getActivity()).contactsAccessor.getIdReader(),
                selectedIds, (SelectionListener)getActivity());
        setListAdapter(adapter);
        adapter.getFilter().filter(null); // Reload the data.
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutResources.conversation_pickcontacts_groupslistfragment, container, false);
        return view;
    }

    public static GroupsListFragment newInstance() {
        return new GroupsListFragment();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupsListAdapter adapter = this.adapter;
        GroupsListRowLayout row = (GroupsListRowLayout) view;
        // This page adds no header, so the click position maps straight to the cursor row.
        long groupId = adapter.groupReader.readId(adapter.getCursorAt(position));
        if (adapter.selectedIds.contains(groupId)) {
            // Long.valueOf selects the remove(Object) overload, so the id is removed by value
            // instead of an element being removed by index.
            adapter.selectedIds.remove(Long.valueOf(groupId));
            row.checkBox.setChecked(false);
        } else {
            adapter.selectedIds.add(Long.valueOf(groupId));
            row.checkBox.setChecked(true);
        }
        adapter.selectionListener.onSelectionChanged();
    }

}
