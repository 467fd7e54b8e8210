/*
 * Backs the theme settings list with mixed row types taken from items. Each ThemeListItemData's
 * type picks the layout that getView inflates or reuses. Theme rows show name, author, description
 * and a missing-fonts notice, and start a ThumbnailLoadTask that shares the loadedThumbnails
 * cache. The current-theme row builds a spinner from themes and downloadedThemes.
 * ThemeSelectedListener applies the picked theme and updates selectedTheme, which the edit button
 * then reads. The handler lets the font scan thread post dialog updates back.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.theme.Theme;

import java.util.ArrayList;

final class ThemeListAdapter extends BaseAdapter {
    final ThemeSettings themeSettings;
    
    /**
     * items drives the count, the view types and the enabled state. themes and downloadedThemes
     * feed only the current-theme spinner.
     */
    ArrayList<ThemeListItemData> items = new ArrayList<ThemeListItemData>();
    ArrayList<Theme> themes;
    ArrayList<Theme> downloadedThemes;
    
    private LayoutInflater inflater;
    /**
     * getView looks entries up here by theme name, and every ThumbnailLoadTask is given this same
     * cache.
     */
    ThemeBitmapCache loadedThumbnails = new ThemeBitmapCache();
    /**
     * A no-argument Handler binds to the Looper of the thread that built the adapter, so posts
     * from the font scan thread run on that thread.
     */
    Handler handler;
    /**
     * selectedTheme stays null until the spinner first selects a theme. EditThemeClickListener
     * treats null like a read-only theme.
     */
    Theme selectedTheme;
    private ThemeDetailsHelper detailsHelper;
    
    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids change whenever items is reordered.
     */
    public final long getItemId(int position) {
        return position;
    }
    

    public ThemeListAdapter(ThemeSettings context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.themeSettings = context;
        handler = new Handler();
        detailsHelper = new ThemeDetailsHelper(context);
    }

    @Override
    protected final void finalize() throws Throwable {
        themes = null;
        downloadedThemes = null;
        System.gc();
        super.finalize();
    }
    
    /**
     * The theme, header and install-fonts branches check the recycled view's class before reusing
     * it; the other branches reuse any non-null view. Listeners are set again on every bind and
     * replace those left by the row's previous position.
     */
    public final View getView(int position, View view, ViewGroup group) {
        ThemeListItemData data = (ThemeListItemData) getItem(position);
        View v;
        if (data.type == ThemeListItemData.ITEM_THEME) {
            ThemeListItem item;
            if (view != null && view instanceof ThemeListItem) {
                item = (ThemeListItem) view;
            } else {
                item = (ThemeListItem) inflater.inflate(ResourceIds.LayoutResources.themes_list_item, group, false);
            }
            v = item;
            // A theme row with no theme is still returned, unbound, after the error is logged.
            if (data.theme == null) {
                Log.e("TorneNix", "Theme is null");
            } else {
                ThemeDetailsHelper helper = detailsHelper;
                Theme theme = data.theme;
                ThemeBitmapCache thumbnails = loadedThumbnails;

                item.themeName.setText(theme.name);
                ViewUtils.setVisible(item.rating, false);
                // Visibility depends on the raw author, while the shown text is the author_label
                // string with the author inserted and parsed as HTML.
                ThemeDetailsHelper.setTextOrHide(item.author, theme.author,
                        Html.fromHtml(helper.context.getString(ResourceIds.StringIds.author_label, theme.author)));
                ThemeDetailsHelper.setTextOrHide(item.description, theme.description, theme.description);

                // Rows for themes missing fonts show the summary and get a click handler for their
                // install button. Rows for complete themes only hide the summary.
                if (theme.hasAllFonts) {
                    item.missingFontsSummary.setVisibility(View.GONE);
                } else {
                    item.missingFontsSummary.setVisibility(View.VISIBLE);
                    item.installFonts.setOnClickListener(new MissingFontsClickListener(helper, theme));
                }

                // Cached thumbnails are shown right away, even stale ones. Without them, the row
                // is cleared only if its tag is a different theme, so a row rebound to the same
                // theme keeps its images while loading.
                ThemeBitmapCache.Entry entry = thumbnails.get(theme.name);
                if (entry != null && entry.thumbnails != null) {
                    item.setThumbnails(entry.thumbnails);
                    item.tag = theme;
                } else if (!Util.objectsEqual(item.tag, theme)) {
                    item.clearThumbnails();
                }

                // Load the thumbnails unless a fresh copy is already cached
                if (entry == null || entry.stale || entry.thumbnails == null) {
                    // The tag is set before loading so that later binds can tell which theme this
                    // row currently belongs to.
                    item.tag = theme;
                    // A running task for this exact theme object is left alone. A task for another
                    // theme is cancelled and replaced. Example: a row recycled from theme A to
                    // theme B while A's task runs gets A's task cancelled and B's task started.
                    ThumbnailLoadTask runningTask = (ThumbnailLoadTask) ThemeListItem.getLoadThumbnailTask(item);
                    boolean startTask;
                    if (runningTask != null) {
                        if (runningTask.theme == theme) {
                            startTask = false;
                        } else {
                            runningTask.cancel(true);
                            startTask = true;
                        }
                    } else {
                        startTask = true;
                    }

                    if (startTask) {
                        ThumbnailLoadTask task = new ThumbnailLoadTask(helper.context, theme, item, thumbnails);
                        item.setLoadThumbnailTask(task);
                        // From Honeycomb on, execute() runs tasks one at a time, so the thread
                        // pool executor is used to let several rows load in parallel.
                        if (Util.isHoneycombOrLater()) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            task.execute(new Void[0]);
                        }
                    }
                }
                // Turning off clickability lets touches reach the list's own item handling.
                item.setClickable(false);
            }
        } else if (data.type == ThemeListItemData.ITEM_HEADER) {
            LinearLayout cat;
            if (view != null && view instanceof LinearLayout) {
                cat = (LinearLayout) view;
            } else {
                cat = (LinearLayout) inflater.inflate(ResourceIds.LayoutResources.preference_category, group, false);
            }
            v = cat;

            // data.title holds a string resource id, which is set on the layout's
            // android.R.id.title view.
            TextView text = (TextView) cat.findViewById(android.R.id.title);
            text.setText(data.title);
        } else if (data.type == ThemeListItemData.ITEM_INSTALL_FONTS) {
            RelativeLayout layout;
            if (view != null && view instanceof RelativeLayout) {
                layout = (RelativeLayout) view;
            } else {
                layout = (RelativeLayout) inflater.inflate(ResourceIds.LayoutResources.import_downloaded_fonts, group, false);
            }
            v = layout;
            
            // For this install flavor the summary line is hidden. The import button is bound
            // either way.
            if (TorneNix.getInstance().isAmazonInstall()) {
                ViewUtils.setVisible(layout.findViewById(android.R.id.summary), false);
            }
            
            View importButton = layout.findViewById(ResourceIds.Id.button);
            importButton.setOnClickListener( new FontImportClickListener(this));
        } else if (data.type == ThemeListItemData.ITEM_ROW_TEXT) {
            // Text rows whose layout has no summary view are returned without text.
            if (view == null) {
                view = inflater.inflate(ResourceIds.LayoutResources.preference_without_title, group, false);
            }
            v = view;
            TextView textView = (TextView) view.findViewById(android.R.id.summary);
            if (textView != null) {
                textView.setText(data.title);
            }
        } else if (data.type == ThemeListItemData.ITEM_CURRENT_THEME) {
            if (view == null) {
                view = inflater.inflate(ResourceIds.LayoutResources.theme_spinner, group, false);
            }
            v = view;
            
            // The spinner list is rebuilt on every bind: the my_themes title, the user's themes,
            // the downloaded_themes title, then the downloaded themes. Title entries carry no
            // theme.
            ArrayList<ThemeSpinnerEntry> items = new ArrayList<ThemeSpinnerEntry>();
            items.add(ThemeSpinnerEntry.fromTitleResource(themeSettings, ResourceIds.StringIds.my_themes));
            items.addAll(ThemeSpinnerEntry.fromThemes(themes));
            items.add(ThemeSpinnerEntry.fromTitleResource(themeSettings, ResourceIds.StringIds.downloaded_themes));
            items.addAll(ThemeSpinnerEntry.fromThemes(downloadedThemes));
            
            Spinner spinner = (Spinner) view.findViewById(ResourceIds.Id.theme_spinner);
            ThemeSpinnerAdapter adapter = new ThemeSpinnerAdapter(themeSettings, items);
            spinner.setAdapter(adapter);
            // indexOfTheme returns -1 for a null or unmatched selectedTheme. Passing false skips
            // the animation, and the new selection listener is attached only after the selection
            // is set.
            spinner.setSelection(
                    adapter.indexOfTheme(selectedTheme), false);
            spinner.setOnItemSelectedListener(new ThemeSelectedListener(this, adapter));
            
            view.findViewById(ResourceIds.Id.edit_button).setOnClickListener(new EditThemeClickListener(this));
        } else if (data.type == ThemeListItemData.ITEM_INSTALL_MORE) {
            if (view == null) {
                view = inflater.inflate(ResourceIds.LayoutResources.install_more_themes_button, group, false);
            }
            v = view;
        } else if (data.type == ThemeListItemData.ITEM_NAVIGATION_BAR) {
            if (view == null) {
                view = inflater.inflate(ResourceIds.LayoutResources.navigation_bar_setting, group, false);
            }
            v = view;
            // The checkbox is set from preferences before this bind's listener is attached, so
            // setting it does not go through this bind's listener.
            CheckBox checkBox = (CheckBox) ViewUtils.findView(view, ResourceIds.Id.checkbox);
            boolean isColorNavigationBar = ChompPrefs.isColorNavigationBar(themeSettings);
            checkBox.setChecked(isColorNavigationBar);
            checkBox.setOnCheckedChangeListener(new NavBarCheckListener(this));
        } else {
            // Unknown types throw only in debug builds. Otherwise the recycled view is returned as
            // it is.
            if (TorneNix.debugBuild) {
                throw new IllegalStateException("Expected view type to either be 0, 1 or 2 but got " + data.type);
            }
            v = view;
        }
        return v;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must exceed every type value in ThemeListItemData (0 to 6), because getItemViewType
        // returns data.type directly and ListView requires view types below this count.
        return 7;
    }
    
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Only rows whose data has enabled set can be selected. createThemeItems enables theme
        // rows, while createHeader leaves headers disabled.
        ThemeListItemData item = (ThemeListItemData) getItem(position);
        return item != null && item.enabled;
    }
}
