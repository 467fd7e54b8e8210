/*
 * Makes sure a theme's image file exists at a given path and then shows that path on the customize
 * screen. doInBackground loads the named theme. If no file exists at filePath, it asks the theme
 * to save the image from downloadUrl there. It records the outcome in two volatile flags.
 * onPostExecute, and onReattach for an activity recreated while the task ran, both go through
 * applyToActivity. That method writes the path into the screen title for a preview, or into the
 * summary otherwise.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.Activity;
import android.util.Log;

import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeManager;
import com.tornenix.util.ActivityTask;

import java.io.File;
import java.io.IOException;

/**
 * Makes sure a theme file is available, writing it out if it does not exist yet.
 */
public final class DownloadThemeFileTask extends ActivityTask {
    private final String themeName;
    private final String downloadUrl;
    private final String filePath;
    private final boolean isPreview;

    /**
     * Set in the finally block whether or not the save succeeded, so it means "background work
     * finished", not "file written". It is volatile because the background thread writes it and
     * the UI thread reads it in applyToActivity.
     */
    private volatile boolean fileReady = false;

    /** Set by the background thread when writing the file failed. */
    private volatile boolean saveFailed = false;
    
    public DownloadThemeFileTask(Activity activity, String themeName, String downloadUrl, String filePath, boolean isPreview) {
        super(activity);
        
        this.themeName = themeName;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.isPreview = isPreview;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile();
    }

    /**
     * Returns filePath when the file already existed or the save returned normally, and null when
     * saveImage threw an IOException.
     */
    private String downloadFile() {
        Theme theme = ThemeManager.loadTheme(context, themeName);
        try {
            File downloadFile = new File(filePath);
            // An existing file is reused as it is; nothing is fetched and the theme is not
            // consulted.
            if (downloadFile.exists()) {
                // The file is already there
            }
            else {
                if (theme != null) {
                    theme.saveImage(context, downloadUrl, filePath);
                }
            }
            return filePath;
        } 
        catch (IOException e) {
            Log.e("TorneNix", e.toString(), e);
            saveFailed = true;
            return null;
        } 
        finally  {
            // Runs on both the success and the failure path, so a reattaching activity can tell
            // the task has ended even after a failed save.
            fileReady = true;
        }
    }
    
    @Override
    protected void onPostExecute(Object filePath) {
        // Applies the result to the activity attached now before unregistering, so the last
        // attached screen gets the path.
        applyToActivity(this.activity);
        unregister();
    }

    @Override
    protected boolean onReattach(Activity activity) {
        // The returned flag reports whether the background work has finished, whatever the outcome
        // of the save.
        return applyToActivity(activity);
    }
    
    private boolean applyToActivity(Activity activity) {
        // Nothing is shown until the work is done, and nothing is shown after a failed save; the
        // cast below requires the activity to be a BaseCustomizeDisplayActivity.
        if (fileReady && !saveFailed && activity != null) {
            BaseCustomizeDisplayActivity customizeDisplayActivity = (BaseCustomizeDisplayActivity)activity;
            if (isPreview) {
                customizeDisplayActivity.setScreenTitle(filePath);
            }
            else {
                customizeDisplayActivity.setScreenSummary(filePath);
            }
        }
        
        // Returns fileReady even when the save failed or activity was null, so callers learn only
        // that the task has finished.
        return fileReady;
    }

    @Override
    protected void onDetach() {
    }
}
