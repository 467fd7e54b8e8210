/*
 * Row model for the theme list. type selects the view in ThemeListAdapter, title holds a string
 * resource id for header and text rows, and theme is set only on theme rows.
 */
package com.p1.tornenix.activities.themesettings;

import java.util.ArrayList;

import com.p1.tornenix.theme.Theme;

public final class ThemeListItemData {
    public static final int ITEM_THEME = 0;
    public static final int ITEM_HEADER = 1;
    static final int ITEM_INSTALL_FONTS = 2;
    static final int ITEM_ROW_TEXT = 3;
    static final int ITEM_CURRENT_THEME = 4;
    static final int ITEM_INSTALL_MORE = 5;
    public static final int ITEM_NAVIGATION_BAR = 6;

    int type;
    int title;
    Theme theme;
    boolean clickable;
    boolean enabled;
    boolean highlighted;

    /**
     * enabled stays at its default of false, so the list treats headers as not selectable.
     */
    public static ThemeListItemData createHeader(int title) {
        ThemeListItemData item = new ThemeListItemData();
        item.type = ITEM_HEADER;
        item.title = title;
        return item;
    }
    
    /**
     * Creates one enabled, clickable theme row per theme, in list order. A null list throws
     * NullPointerException in the for-each loop.
     */
    public static ArrayList<ThemeListItemData> createThemeItems(ArrayList<Theme> themes) {
        ArrayList<ThemeListItemData> items = new ArrayList<ThemeListItemData>();
        for (Theme theme : themes) {
            ThemeListItemData item = new ThemeListItemData();

            item.type = ITEM_THEME;
            item.theme = theme;
            item.enabled = true;
            item.clickable = true;

            items.add(item);
        }
        return items;
    }

}
