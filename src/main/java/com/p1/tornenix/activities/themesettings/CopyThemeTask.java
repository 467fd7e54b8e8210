/*
 * Runs in the background to give a theme a free "Copy" name and call rename on it with that name,
 * then asks the theme settings screen to reload its list. doInBackground takes the theme from the
 * first parameter. copyTheme checks candidate names against one listing of the themes directory,
 * and onPostExecute refreshes the screen only while an activity is still attached, then
 * unregisters the task.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.p1.tornenix.theme.Theme;
import com.tornenix.util.ActivityTask;

import java.io.File;
import java.io.IOException;

public final class CopyThemeTask extends ActivityTask {
    public CopyThemeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected final Object doInBackground(Object[] data) {
        return copyTheme((Theme) data[0]);
    }

    private Void copyTheme(Theme... data) {
        Theme theme = data[0];

        try {
            Context context = this.context;
            String themesDir = Theme.themesDirectory; 
            File file = new File(themesDir);
            File[] filelist = file.listFiles();
            // listFiles returns null when the path is not a readable directory; that case is
            // logged by the catch below and the theme is left as it was.
            if (filelist == null) {
                throw new IOException("Themes dir isn't a directory?");
            }
            
            String newThemeName = theme.name + " Copy"; 
            String newThemeFilename = Theme.toFileName(newThemeName);
            int copyNumber = 1;
            // The directory listing is searched again for every candidate. While the current
            // candidate file name is found, the number goes up, starting at 2. Example: "Dark Copy"
            // exists, so the name becomes "Dark Copy 2".
            while (containsFileName(filelist, newThemeFilename)) {
                newThemeName = theme.name + " Copy " + ++copyNumber;
                newThemeFilename = Theme.toFileName(newThemeName);
            }
            
            theme.rename(newThemeName, context);
        } catch (IOException e) {
            Log.e("TorneNix", e.toString(), e);
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the bare file name; an empty listing gives false.
     */
    private static boolean containsFileName(File[] files, String name) {
        for (File f : files) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Check if UI has been detached
        if (this.activity != null) {
            ((ThemeSettings) this.activity).reloadThemes();
        }
        unregister();
    }

    @Override
    protected final void onDetach() {
    }

    /**
     * Returns false without using the new activity; onDetach likewise does nothing.
     */
    @Override
    protected final boolean onReattach(Activity activity) {     
        return false;
    }

}
