/*
 * Spinner adapter over a list of ThemeSpinnerEntry rows that mixes section titles and themes.
 * getView inflates a theme or title layout for each entry, only theme entries are enabled, and
 * indexOfTheme finds a theme's position by name so the current selection can be restored.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.theme.Theme;

import java.util.ArrayList;

public final class ThemeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private final ArrayList<ThemeSpinnerEntry> entries;

    ThemeSpinnerAdapter(Context context, ArrayList<ThemeSpinnerEntry> themeList) {
        this.context = context;
        entries = themeList;
    }

    /**
     * Matches on name, not identity, and skips title entries. Example: for entries [title, A, B,
     * title, C] and a theme named C, the result is 4. A null theme or no match gives -1.
     */
    public final int indexOfTheme(Theme theme) {
        if (theme == null) {
            return -1;
        }
        
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).theme == null) {
                continue;
            }
            
            if (TextUtils.equals(entries.get(i).theme.name, theme.name)) {
                return i;
            }
        }

        return -1;
    }

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int position) {
        return entries.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeSpinnerEntry entry = (ThemeSpinnerEntry) getItem(position);

        View v;
        if (entry.type == ThemeSpinnerEntry.THEME) {
            // A recycled view is reused only if it contains the view id this row needs, because a
            // title view can be passed back for a theme row or the other way round.
            if (convertView == null || convertView.findViewById(ResourceIds.Id.theme_name) == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.theme_spinner_item, parent, false);
            }
            v = convertView;
            TextView tv = (TextView) v.findViewById(ResourceIds.Id.theme_name);
            tv.setText(entry.label);
        } else if (entry.type == ThemeSpinnerEntry.TITLE) {
            if (convertView == null || convertView.findViewById(ResourceIds.Id.title) == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.theme_spinner_title_item, parent, false);
            }
            v = convertView;
            TextView tv = (TextView) v.findViewById(ResourceIds.Id.title);
            tv.setText(entry.label);
        } else {
            // Any type other than TITLE or THEME throws IllegalStateException.
            throw new IllegalStateException("Unexpected view type " + entry.type);
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        ThemeSpinnerEntry entry = (ThemeSpinnerEntry) getItem(position);
        return entry.type;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Title rows are disabled so they cannot be picked in the dropdown.
        return getItemViewType(position) == ThemeSpinnerEntry.THEME;
    }
}
