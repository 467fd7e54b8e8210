package com.p1.tornenix.activities;

import android.widget.ListAdapter;
import android.widget.ListView;

public class BaseFragmentActivityWithReattachTasksAndListView extends BaseFragmentActivityWithReattachTasks {
	/**
	 * The ListAdapter for this activity's ListView
	 */
	ListAdapter listAdapter;

	/**
	 * Set the ListAdapter to use with the ListView in this Activity
	 */
	public final void setListAdapter(ListAdapter adapter) {
		// The adapter is stored even when no list view exists yet.
		listAdapter = adapter;
		// Without a view with id android.R.id.list, the adapter is only stored, not attached.
		if (getListView() != null)
			getListView().setAdapter(adapter);
	}

	/**
	 * Get the {@link ListView} in this Activity
	 */
	public final ListView getListView() {
		// Looked up on every call. Returns null before a content view is set or if the layout
		// lacks android.R.id.list.
		return (ListView) findViewById(android.R.id.list);
	}
}
