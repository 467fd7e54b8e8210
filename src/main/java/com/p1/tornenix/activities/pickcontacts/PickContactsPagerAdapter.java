/*
 * Supplies the three pages of the pick-contacts pager, in the order of the tab titles: groups, all
 * contacts with fast scroll and a search field, and starred contacts with neither.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for the tabbed navigation
 */
public final class PickContactsPagerAdapter extends FragmentStatePagerAdapter
{
    public PickContactsPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public final int getCount() {
        // This count must match the cases in getItem; any other position throws
        // UnsupportedOperationException.
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
        case 0:
            return GroupsListFragment.newInstance();
        case 1:
            return ContactsListFragment.newInstance(false, true, true);
        case 2:
            return ContactsListFragment.newInstance(true, false, false);
        default:
            throw new UnsupportedOperationException();
        }
    }
}
