/*
 * Builds the tab header views for the pick-contacts pager: each tab is inflated from the tab
 * layout, titled from tabTitles by its position and given a ripple background in the theme's
 * action bar color.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ResourceIds;
import com.p1.tornenix.base.BaseTextView;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.system.ThemeManager;

public final class ContactsTabProvider implements com.astuetz.viewpager.extensions.c_2
{
    /**
     * The order matches the pages of PickContactsPagerAdapter: groups, people, favorites.
     */
    private static int[] tabTitles = { ResourceIds.StringIds.pick_contacts_groups_title,
        ResourceIds.StringIds.pick_contacts_people_title, ResourceIds.StringIds.pick_contacts_favorites_title };
    private Context context;

    public ContactsTabProvider(Context context) {
        this.context = context;
    }

    @Override
    public final View a(int position, ViewGroup container) {
        BaseTextView view = (BaseTextView) LayoutInflater.from(context).inflate(
                ResourceIds.LayoutResources.conversation_pickcontacts_tab, container, false);
        // A position past the three titles keeps the text the layout was inflated with instead of
        // throwing.
        if (position < tabTitles.length) {
            view.setText(context.getString(tabTitles[position]));
        }
        ViewTinter.getInstance().setRippleBackground(view, ThemeManager.instance.actionBarColor, true);
        return view;
    }
}
