/*
 * Immutable spinner row: either a TITLE with label text and no theme, or a THEME labeled with the
 * theme's name. The two private constructors keep type and theme consistent.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;

import com.p1.tornenix.theme.Theme;

import java.util.ArrayList;

public final class ThemeSpinnerEntry {
    static final int TITLE = 0;
    static final int THEME = 1;
    final int type;
    final CharSequence label;
    final Theme theme;

    private ThemeSpinnerEntry(CharSequence label) {
        type = TITLE;
        this.label = label;
        theme = null;
    }

    private ThemeSpinnerEntry(Theme theme) {
        type = THEME;
        label = theme.name;
        this.theme = theme;
    }

    /**
     * Creates one THEME entry per theme, in list order, with each theme's name as its label.
     */
    public static ArrayList<ThemeSpinnerEntry> fromThemes(ArrayList<Theme> themes) {
        ArrayList<ThemeSpinnerEntry> entries = new ArrayList<ThemeSpinnerEntry>();
        for (Theme theme : themes) {
            entries.add(new ThemeSpinnerEntry(theme));
        }
        return entries;
    }

    /**
     * Reads the title resource with getText, which keeps any styling in the resource text.
     */
    public static ThemeSpinnerEntry fromTitleResource(Context context,
            int title) {
        return new ThemeSpinnerEntry(context.getText(title));
    }

}
