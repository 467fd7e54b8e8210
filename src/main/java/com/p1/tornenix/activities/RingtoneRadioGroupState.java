/*
 * Holds which picker row is checked, as a string-keyed map. Checking a row clears the map first,
 * so at most one key is ever true. Unchecking stores false, which is why readers test for a true
 * value rather than an empty map.
 */
package com.p1.tornenix.activities;

import java.util.HashMap;

/**
 * The checked rows of the ringtone picker, keyed by makeKey(group, child). At most one row is
 * checked at a time: checking a row unchecks every other one, as in a radio group.
 */
public final class RingtoneRadioGroupState {
    /**
     * Package-visible because RingtonePicker.finishWithChoice scans it directly with
     * containsValue.
     */
    final HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

    /**
     * For example group 1, child 4 gives "1:4". Rows above the groups use group -1.
     */
    static String makeKey(int groupPosition, int childPosition) {
        return groupPosition + ":" + childPosition;
    }

    final void setChecked(int groupPosition, int childPosition, boolean checked) {
        if (checked) {
            // The map is cleared before the put, so checking with true drops every earlier key.
            // Unchecking with false clears nothing and adds a false entry.
            checkedStates.clear();
        }
        checkedStates.put(makeKey(groupPosition, childPosition), Boolean.valueOf(checked));
    }

    final boolean isChecked(int groupPosition, int childPosition) {
        Boolean checked = checkedStates.get(makeKey(groupPosition, childPosition));
        // A key that was never set reads as unchecked.
        return checked != null && checked.booleanValue();
    }
}
