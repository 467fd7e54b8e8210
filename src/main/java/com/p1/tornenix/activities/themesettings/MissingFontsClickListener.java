/*
 * Click handler for a theme row's install-fonts button. It starts the MissingFonts screen built
 * for that theme, using the context held by the ThemeDetailsHelper it was given.
 */
package com.p1.tornenix.activities.themesettings;

import android.view.View;

import com.p1.tornenix.activities.MissingFonts;
import com.p1.tornenix.theme.Theme;

final class MissingFontsClickListener implements View.OnClickListener {
    final Theme theme;
    final ThemeDetailsHelper helper;
    
    MissingFontsClickListener(ThemeDetailsHelper helper, Theme theme) {
        this.helper = helper;
        this.theme = theme;
    }

    @Override
    public final void onClick(View v) {
        helper.context.startActivity(MissingFonts.createInstallFontsIntent(helper.context, theme));
    }
}
