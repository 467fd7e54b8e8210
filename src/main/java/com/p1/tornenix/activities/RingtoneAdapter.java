/*
 * Presents two expandable groups, ringtones at position 0 and music at position 1, each backed by
 * its own cursor, with every child row a checkable item. A child lookup moves the group's single
 * cursor to that row and returns the same cursor, so a returned child is valid only until the next
 * lookup moves it. Checked states live in a RingtoneRadioGroupState, keyed by group and child
 * position, not in the row views, so recycled rows are re-synced on every bind.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.views.CheckedTextViewWithListener;

public final class RingtoneAdapter extends BaseExpandableListAdapter {
    private Context context;
    RingtoneCursor ringtonesCursor;
    RingtoneCursor musicCursor;
    private LayoutInflater inflater;
    private RingtoneRadioGroupState state;
    
    public RingtoneAdapter(Context context, RingtoneCursor ringtonesCursor, RingtoneCursor musicCursor, RingtoneRadioGroupState state) {
        this.context = context;
        this.ringtonesCursor = ringtonesCursor;
        this.musicCursor = musicCursor;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.state = state;
    }
    
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group cursor itself, positioned on the child row, not a separate object per
        // row.
        return getChildCursor(groupPosition, childPosition);
    }
    
    private RingtoneCursor getChildCursor(int groupPosition, int childPosition) {
        RingtoneCursor groupCursor = getGroupCursor(groupPosition);
        if (groupCursor != null) {
            // The result of moveToPosition is not checked, so the returned cursor sits wherever
            // that call leaves it.
            groupCursor.moveToPosition(childPosition);
            return groupCursor;
        } else {
            return null;
        }
    }
    
	/**
	 * Scans from the first row for a row whose URI equals uri and returns its position, or -1 when
	 * none matches or the cursor is null; the finally block moves the cursor back to where it was,
	 * even after a return, so other users of the shared cursor see no change.
	 */
	static int findPositionOfUri(RingtoneCursor cursor, Uri uri) {
        if (cursor != null) {
            int oldPosition = cursor.getPosition();
        	try {
				cursor.moveToFirst();
				do {
				    if (cursor.getUri().equals(uri)) {
				        return cursor.getPosition();
				    }
				} while (cursor.moveToNext());
			} finally {
			    cursor.moveToPosition(oldPosition);
			}
        }
        return -1;
    }

    private RingtoneCursor getGroupCursor(int groupPosition) {
        RingtoneCursor groupCursor = null;
        if (groupPosition == 0) {
            groupCursor = ringtonesCursor;
        } else if (groupPosition == 1) {
            groupCursor = musicCursor;
        }
        // A closed or missing cursor counts as no group, and so does any position other than 0 or
        // 1; counts then become 0 and child ids -1, and the closed cursor is not touched.
        return (groupCursor == null || groupCursor.isClosed()) ? null : groupCursor;
    }
    
    public int getGroupCount() {
        // Ringtones and music
        return 2;
    }

    public int getChildrenCount(int groupPosition) {
        RingtoneCursor groupCursor = getGroupCursor(groupPosition);
        return groupCursor != null ? groupCursor.getCount() : 0;
    }

    public Object getGroup(int groupPosition) {
        return getGroupCursor(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        // Group ids are the positions 0 and 1 themselves, which never change, as hasStableIds
        // declares; child ids come from the cursor's getId.
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        RingtoneCursor childCursor = getChildCursor(groupPosition, childPosition);
        return childCursor != null ? childCursor.getId() : -1;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.ringtone_group_item, parent, false);
        }
        TextView groupItem = (TextView)convertView;
        if (groupPosition == 0) {
            groupItem.setText(context.getString(StringIds.ringtones));
        } else if (groupPosition == 1) {
            groupItem.setText(context.getString(StringIds.music));
        } else {
            // Any other position logs a warning and shows an empty title rather than throwing.
            Log.w("TorneNix", "Unknown group pos " + groupPosition);
            groupItem.setText(null);
        }
        return groupItem;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.ringtone_child_item, parent, false);
        }
        CheckedTextViewWithListener childItem = (CheckedTextViewWithListener)convertView;
        
        RingtoneCursor childCursor = getChildCursor(groupPosition, childPosition);
        if (childCursor != null) {
            // Without a cursor, a recycled view keeps the title it last showed.
            childItem.setText(childCursor.getTitle());
        }
        // The listener is detached before setChecked, so restoring the stored state on a recycled
        // view cannot fire the previous row's listener and write that value into the state.
        childItem.setListener(null);
        RingtoneRadioGroupState groupState = this.state;
        String key = RingtoneRadioGroupState.makeKey(groupPosition, childPosition);
        // A key that was never stored reads as unchecked; for example, group 1 child 4 is looked
        // up under makeKey(1, 4).
        childItem.setChecked(groupState.checkedStates.containsKey(key) ? groupState.checkedStates.get(key).booleanValue() : false);
        childItem.setListener(new CheckedTextViewWithListener.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // A user change is written to the shared state and the whole list is refreshed, so
                // every row whose stored state changed is redrawn.
                state.setChecked(groupPosition, childPosition, checked);
                notifyDataSetChanged();
            }
        });
        
        return childItem;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
